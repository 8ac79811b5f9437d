package pro.lanrorio.shiftschedule.data.duration

class SplitShiftCalculator : DurationCalculator {
    // A shift crossing midnight counts up to 1440 (end of day) on the current day and endTime on the next.
    override fun calcDuration(duration: DurationData, currentDay: Boolean) =
        when {
            // When end is after begin, the shift stays within one day. An equal begin and end
            // falls through and counts as 24 hours.
            duration.endTime > duration.beginTime ->
                if (currentDay) calcSimpleDuration(duration.beginTime, duration.endTime) else 0
            // Begin 1320 and end 360 count 120 today and 360 tomorrow.
            currentDay -> 1440 - duration.beginTime
            else -> duration.endTime
        }
}
