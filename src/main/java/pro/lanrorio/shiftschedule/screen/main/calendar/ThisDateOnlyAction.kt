package pro.lanrorio.shiftschedule.screen.main.calendar

import analytics.AnalyticsEvent
import analytics.EditScope
import shiftedit.ShiftChange

internal class ThisDateOnlyAction(
    private val model: CalendarViewModel,
    private val pattern: ShiftChange
) : () -> Unit {
    override fun invoke() {
        // The single change is wrapped in a one-element list for the batch save.
        model.saveShiftsFor(listOf(pattern))
        model.analyticsTrackerFor.track(AnalyticsEvent.EditShift(EditScope.this_date_only))
    }
}
