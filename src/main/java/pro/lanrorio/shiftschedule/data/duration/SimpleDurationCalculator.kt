/*
 * Counts the full begin-to-end span on the shift's day, or on the next day when
 * calculateAsTomorrow is set.
 */
package pro.lanrorio.shiftschedule.data.duration

open class SimpleDurationCalculator : DurationCalculator {
    override fun calcDuration(duration: DurationData, currentDay: Boolean) =
        if (currentDay xor duration.calculateAsTomorrow) calculateShiftDuration(duration.beginTime, duration.endTime) else 0
}
