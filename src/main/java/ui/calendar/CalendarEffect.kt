/*
 * One-shot events for the calendar screen, as a sealed set so a `when` over them can be
 * exhaustive. Events without data are data objects; events with data are plain classes, which
 * compare by identity, so two events with equal contents stay distinct.
 */
package ui.calendar

import androidx.compose.material3.SnackbarDuration
import app.model.reminder.ReminderKind
import app.resources.StringResIds
import pro.lanrorio.shiftschedule.data.schedule.Shift
import java.time.LocalDate

sealed interface CalendarEffect {

    data object SetFromTemplate : CalendarEffect
    /**
     * `trigger` defaults to null, so a shift can be shown without an associated reminder kind.
     */
    class ShowShift(val shift: Shift, val trigger: ReminderKind? = null) : CalendarEffect
    /**
     * By default the action button is labelled with the undo string resource, has no dismiss
     * action and uses a short duration.
     */
    class ShowSnackbar(
        val message: String,
        val action: ScheduleAction,
        val actionLabel: Int = StringResIds.undo,
        val withDismissAction: Boolean = false,
        val duration: SnackbarDuration = SnackbarDuration.Short
    ) : CalendarEffect

    data object StartActionMode : CalendarEffect
    data object StopActionMode : CalendarEffect

    class ShowTextPair(val data: Pair<String, String>) : CalendarEffect

    class ShowSelection(val data: Pair<List<Int>, List<() -> Unit>>) : CalendarEffect
    class GoToDate(val date: LocalDate) : CalendarEffect
    data object ShowAdditionalInfoDialog : CalendarEffect
    data object ShowRegisterDialog : CalendarEffect
    data object ShowOldImportDialog : CalendarEffect
}
