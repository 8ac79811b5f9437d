/*
 * Turns each indication mode into its indicator; the injected formatter and provider are passed on
 * to the duration indicator.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.IndicationMode

class IndicatorFactoryImpl(
        private val shiftDurationFormatter: DurationFormatter,
        private val shiftDurationProvider: DurationProvider
) : IndicatorFactory {
    /**
     * A new indicator is built on every call, and only SHIFT_DURATION uses the injected
     * dependencies.
     */
    override fun create(mode: IndicationMode): ShiftIndicator {
        return when (mode) {
            IndicationMode.NOTHING -> EmptyIndicator()
            IndicationMode.BEGIN_TIME -> BeginTimeIndicator()
            IndicationMode.ALARM_TIME -> AlarmTimeIndicator()
            IndicationMode.SHORT_SHIFT_NAME -> ShortNameIndicator()
            IndicationMode.WORKING_TEAMS -> TeamsIndicator()
            IndicationMode.BEGIN_END -> BeginEndIndicator()
            IndicationMode.SHIFT_DURATION -> ShiftDurationIndicator(shiftDurationProvider, shiftDurationFormatter)
        }
    }
}
