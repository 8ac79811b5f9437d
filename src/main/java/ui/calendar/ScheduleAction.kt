/*
 * Defines the closed set of actions the calendar schedule screen can emit as one sealed hierarchy,
 * so a `when` over ScheduleAction must handle every case. Actions without a payload are
 * singletons, while actions carrying a shift, day, date, mode or other value are plain classes.
 * Menu actions form a nested sealed group that is also a UiEvent.
 */
package ui.calendar

import app.model.reminder.ReminderKind
import mb.UiEvent
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.appstate.AppStatusItem
import pro.lanrorio.shiftschedule.data.schedule.Shift

sealed interface ScheduleAction {

    data object NavigationAction: ScheduleAction

    data object GoToDate: ScheduleAction
    data object SelectTeam: ScheduleAction
    data object SelectSchedule: ScheduleAction
    data object GoToToday: ScheduleAction
    data object Undo: ScheduleAction
    data object UndoAll: ScheduleAction

    data object Login: ScheduleAction

    data object EditAlarm: ScheduleAction
    data object ImportOldSchedulesAction: ScheduleAction
    data object SetFromTemplate: ScheduleAction

    /**
     * These payload actions are ordinary classes rather than data classes, so equality is by
     * identity: two ShiftAction instances wrapping the same shift are not equal.
     */
    class ShiftAction(val shift: Shift): ScheduleAction
    class ShiftListAction(val shifts: List<Shift>): ScheduleAction
    /**
     * Unlike TriggerAction, the trigger here may be null.
     */
    class ShiftTriggerAction(val shift: Shift, val trigger: ReminderKind?): ScheduleAction
    class TriggerAction(val trigger: ReminderKind): ScheduleAction
    class PayDayAction(val payDay: PaymentDay): ScheduleAction
    class DayAction(val day: Int): ScheduleAction
    class DayLongPressAction(val day: Int): ScheduleAction
    class DateAction(val date: Int): ScheduleAction
    /**
     * Both values are mutable and default to 0, so a receiver may see them changed after the
     * action was created.
     */
    class RangeAction(var firstValue: Int = 0, var secondValue: Int = 0): ScheduleAction
    class ModeAction(val mode: IndicationMode): ScheduleAction
    class AppStatusAction(val appStatusItem: AppStatusItem): ScheduleAction

    class DataPairAction(val data: Pair<String, String>): ScheduleAction
    class DataListPairAction(val data: Pair<List<Int>, List<()->Unit>>): ScheduleAction
    /**
     * Each member belongs to both hierarchies, so it can be passed wherever a ScheduleAction or a
     * UiEvent is expected.
     */
    sealed interface MenuAction : ScheduleAction, UiEvent {
        data object OpenInEditor : MenuAction
        data object ExportPdf : MenuAction
        data object ExportGc : MenuAction
        data object Share : MenuAction
        data object AdditionalInfo: MenuAction
        data object Delete : MenuAction
        data object StartActionMode : MenuAction
        data object More : MenuAction
        data object Help : MenuAction
        data object CalendarMenuFromTemplates : MenuAction
        data object CalendarMenuEdit : MenuAction
    }

    data object ImportOldDialogImportNow: ScheduleAction
    data object ImportOldDoNotShowAgain: ScheduleAction
}
