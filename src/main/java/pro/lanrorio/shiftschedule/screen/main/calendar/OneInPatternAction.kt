package pro.lanrorio.shiftschedule.screen.main.calendar

import analytics.AnalyticsEvent
import analytics.EditScope
import shiftedit.ShiftChange

internal class OneInPatternAction(
    private val model: CalendarViewModel,
    private val pattern: ShiftChange
) : () -> Unit {
    override fun invoke() {
        model.saveShiftInPatternFor(pattern)
        // Analytics is tracked after the save call, tagged with the one-in-pattern scope.
        model.analyticsTrackerFor.track(AnalyticsEvent.EditShift(EditScope.one_in_pattern))
    }
}
