/*
 * A no-argument callback that saves just its one shift change by wrapping it in a single-item list
 * for saveShiftsFor, then tracks this_date_only.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import analytics2.EsEvent
import analytics2.PatternEditScope
import shiftedit.ShiftChange

internal class ThisDateOnlyAction(
    private val model: CalendarViewModel,
    private val pattern: ShiftChange
) : () -> Unit {
    override fun invoke() {
        model.saveShiftsFor(listOf(pattern))
        model.analyticsTracker.track(EsEvent.EsSaveFromDialogEvent(PatternEditScope.this_date_only))
    }
}
