/*
 * Reports 0 minutes for any duration on either day.
 */
package pro.lanrorio.shiftschedule.data.duration

internal class ZeroDurationCalculator : DurationCalculator {
    override fun calcDuration(duration: DurationData, currentDay: Boolean) = 0
}
