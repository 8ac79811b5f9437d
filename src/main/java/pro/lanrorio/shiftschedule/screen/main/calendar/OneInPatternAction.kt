/*
 * A no-argument callback that hands its shift change to the view model's saveShiftInPatternFor,
 * then tracks a save-from-dialog analytics event scoped one_in_pattern.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import analytics2.EsEvent
import analytics2.PatternEditScope
import shiftedit.ShiftChange

internal class OneInPatternAction(
    private val model: CalendarViewModel,
    private val pattern: ShiftChange
) : () -> Unit {
    override fun invoke() {
        model.saveShiftInPatternFor(pattern)
        model.analyticsTracker.track(EsEvent.EsSaveFromDialogEvent(PatternEditScope.one_in_pattern))
    }
}
