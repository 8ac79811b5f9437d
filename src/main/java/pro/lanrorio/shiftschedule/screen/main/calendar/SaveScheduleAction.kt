/*
 * Saves a schedule through the repository and selects the stored result; when notify is set, it
 * also records the earlier saved schedule and shows a saved message.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import calendarstate.CalendarEffect
import calendarstate.MessageMode
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.Schedule

internal class SaveScheduleAction(
    private val schedule: Schedule,
    private val model: CalendarViewModel,
    private val notify: Boolean,
    private val savedSchedule: Schedule?
) {
    suspend operator fun invoke() {
        // A blank name is replaced by the default schedule name before saving
        val result = if (schedule.name.isBlank()) {
            val scheduleName = model.appContext.getString(R.string.default_schedule_name)
            val updatedSchedule = schedule.copy(name = scheduleName)
            model.scheduleRepository.addOrUpdateSchedule(updatedSchedule)
        } else {
            model.scheduleRepository.addOrUpdateSchedule(schedule)
        }
        // The schedule returned by the repository, not the local input, is the one selected.
        model.scheduleSelection.select(result)
        if (notify) {
            // Keeping savedSchedule here is what lets the shown message offer undo; the mode below
            // is chosen to match the current screen.
            model.setSavedSchedule(savedSchedule)
            val message = model.appContext.getString(R.string.data_saved)
            // A non-null actionMode in the current UI state picks MessageMode.ActionMode; with
            // action mode closed, MessageMode.Default is used.
            val undoEnabled = if (model.uiStateFlow.value.actionMode != null) MessageMode.ActionMode else MessageMode.Default
            model.submitUiEffectFor(CalendarEffect.ShowMessage(message, undoEnabled))
        } else {
            // Without notify, no message is shown and the stored saved schedule is cleared to
            // null.
            model.setSavedSchedule(null)
        }
    }
}
