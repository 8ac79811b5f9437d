/*
 * On every Unit emission, sends ShowRegisterDialog into the view model's effect channel and only
 * then logs it, since send may suspend first.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import calendarstate.CalendarEffect
import kotlinx.coroutines.flow.FlowCollector

internal class RegisterDialogCollector(
    private val model: CalendarViewModel
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        model.uiEffectChannel.send(CalendarEffect.ShowRegisterDialog)
        model.logger.log("Show Register Dialog")
    }
}
