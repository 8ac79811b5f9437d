/*
 * Computes the shift length minus a break and puts all of it on the one day chosen by
 * calculateAsTomorrow. The break is subtracted only when both validity checks accept it. Those
 * checks move times past midnight onto the next day, so a break inside an overnight shift still
 * compares in order.
 */
package pro.lanrorio.shiftschedule.data.duration

// Times are minutes of the day; 1440 shifts a time past midnight onto the next day.
class SimpleWithBreakDurationCalculator : DurationCalculator, DurationWithBreak {

    private fun DurationData.calculateShiftDurationWithBreak(): Int {
        val duration = calculateShiftDuration(beginTime, endTime)
        return if (isBreakBeginValid(this) && isBreakEndValid(this)) duration - calculateShiftDuration(
            breakBeginTime,
            breakEndTime
        ) else duration
    }

    override fun calcDuration(duration: DurationData, currentDay: Boolean) =
        if (currentDay xor duration.calculateAsTomorrow) duration.calculateShiftDurationWithBreak() else 0


    override fun isBreakBeginValid(duration: DurationData): Boolean {
        // Example: a shift from 1320 to 360 gives an end of 1800. A break from 120 to 180 becomes
        // 1560 to 1620, which lies inside 1320..1800, so both checks pass. Equal begin and end
        // count as a full day.
        val correctedEnd =
            if (duration.beginTime >= duration.endTime) duration.endTime + 1440 else duration.endTime
        val correctedBreakBegin =
            if (duration.beginTime > duration.breakBeginTime) duration.breakBeginTime + 1440 else duration.breakBeginTime
        return (duration.beginTime <= correctedBreakBegin) && (correctedBreakBegin <= correctedEnd)
    }

    override fun isBreakEndValid(duration: DurationData): Boolean {
        // A zero-length break is rejected, so no break is subtracted.
        if (!isBreakBeginValid(duration) || (duration.breakBeginTime == duration.breakEndTime)) return false
        val correctedEnd =
            if (duration.beginTime >= duration.endTime) duration.endTime + 1440 else duration.endTime
        val correctedBreakBegin =
            if (duration.beginTime > duration.breakBeginTime) duration.breakBeginTime + 1440 else duration.breakBeginTime
        val correctedBreakEnd =
            if (duration.beginTime > duration.breakEndTime) duration.breakEndTime + 1440 else duration.breakEndTime
        return (correctedBreakBegin <= correctedBreakEnd) && (correctedBreakEnd <= correctedEnd)
    }
}
