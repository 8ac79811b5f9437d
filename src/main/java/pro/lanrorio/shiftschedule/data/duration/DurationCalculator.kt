package pro.lanrorio.shiftschedule.data.duration

// 1440 = 24 * 60 = 1 day in minutes.
const val MINUTES_IN_A_DAY = 1440

// Calculates the shift length in minutes from beginTime to endTime, wrapping past midnight
// when endTime is not after beginTime.
// Example: begin minute is 510 and end minute is 509, then function returns 1439.
fun calculateShiftDuration(beginTime: Int, endTime: Int): Int {
    return when {
        // Equal begin and end times count as a full day, not zero. Example: begin 480 and end 480
        // return 1440.
        beginTime >= endTime -> (MINUTES_IN_A_DAY - (beginTime - endTime))
        else -> endTime - beginTime
    }
}

interface DurationCalculator {
    fun calcDuration(duration: DurationData, currentDay: Boolean = true): Int
}
