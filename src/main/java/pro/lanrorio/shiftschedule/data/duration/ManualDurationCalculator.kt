/*
 * Treats the manually entered day, evening and night minutes as the shift length, placed on a day
 * by checkAsTomorrow.
 */
package pro.lanrorio.shiftschedule.data.duration

internal class ManualDurationCalculator : DurationCalculator {

    private fun DurationData.innerCalcDuration() =
        dayTime + eveningTime + nightTime

    override fun calcDuration(duration: DurationData, currentDay: Boolean) =
        duration.innerCalcDuration().checkAsTomorrow(currentDay, duration.calculateAsTomorrow).toInt()

}
