package pro.lanrorio.shiftschedule.screen.main.calendar

import analytics.AnalyticsEvent
import analytics.EditScope
import shiftedit.ShiftChange

internal class AllInPatternAction(
    private val model: CalendarViewModel,
    private val pattern: ShiftChange
) : () -> Unit {
    override fun invoke() {
        model.saveShiftForAllFor(pattern)
        // Tracked after saveShiftForAllFor returns; scope separates all-in-pattern from
        // single-date edits.
        model.analyticsTrackerFor.track(AnalyticsEvent.EditShift(EditScope.all_in_pattern))
    }
}
