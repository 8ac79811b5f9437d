/*
 * A no-argument callback that hands its shift change to the view model's saveShiftForAllFor, then
 * tracks a save-from-dialog analytics event scoped all_in_pattern.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import analytics2.EsEvent
import analytics2.PatternEditScope
import shiftedit.ShiftChange

internal class AllInPatternAction(
    private val model: CalendarViewModel,
    private val pattern: ShiftChange
) : () -> Unit {
    override fun invoke() {
        model.saveShiftForAllFor(pattern)
        model.analyticsTracker.track(EsEvent.EsSaveFromDialogEvent(PatternEditScope.all_in_pattern))
    }
}
