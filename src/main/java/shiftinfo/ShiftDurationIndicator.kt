/*
 * Shows a duration by passing the provider's minutes to the formatter.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.schedule.Schedule

class ShiftDurationIndicator(
        private val durationProvider: DurationProvider,
        private val formatter: DurationFormatter
) : ShiftIndicator {

    override fun getIndicatorText(julianDay: Int, team: String, schedule: Schedule): String {
        // No shift check happens here; whatever number the provider returns, zero included, is
        // formatted.
        return formatter.formatMinutes(durationProvider.getDuration(julianDay, team, schedule))
    }
}
