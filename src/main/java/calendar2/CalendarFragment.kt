/*
 * Hosts the Compose calendar screen and turns each ScheduleAction it emits into view-model calls,
 * dialogs, launches of other screens and analytics events. Calendar state lives in the
 * fragment-scoped CalendarViewModel, and login, share and app-status work goes to the
 * activity-scoped MainViewModel. Results from other screens come back through Activity Result
 * launchers and are handed to the calendar view model. Multi-cell selection is shown as a support
 * ActionMode: actionModeFlow decides when it starts and finishes, and while it is open its menu
 * follows the selection mode and the selected shift list. The action mode must be finished before
 * the view is gone, so onDestroyView ends it.
 */
package calendar2

import base.BaseFragment
import ixtato.IxtaToFragment
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import ui.theme.AppTheme
import theme.CalendarThemeProvider
import theme.fromPreferences
import ui.calendar.CalendarView
import ui.calendar.ScheduleAction
import app.schedule.dialogs.DialogFactory.newDatePickerDialog
import app.common2.DateUtils2.ymdToJulian
import app.export.pdf.ExportPdfFragment
import androidx.core.os.bundleOf
import app.common.ext.collectInFragment
import app.common.ext.dp2px
import app.common.ext.onMenuItemClick
import app.common.ext.showItemsDialog
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.logging.LocalAnalytics
import app.logging.LocalAppPreferences
import logging.Logger
import payday.results.PaydayPairContract
import payday.results.PaymentDayAnalytics.logPaymentDayMode
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.SelectionMode
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.ShiftType
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.screen.editor.ScheduleEditorActivity
import pro.lanrorio.shiftschedule.screen.main.MainActivity
import pro.lanrorio.shiftschedule.screen.main.MainViewModel
import pro.lanrorio.shiftschedule.utils.activities.ScreenName
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.activities.startCompose
import app.promotion.PromoEventHelper
import app.model.reminder.ReminderKind
import selectschedule.SelectScheduleDialog
import selectteam.SelectTeamDialogFragment
import app.ui.hilt.PredefinedShiftListFragment
import analytics2.ActionModeEvent
import analytics2.ActionModeSource
import analytics2.EditorSource
import analytics2.EsEvent
import analytics2.HelpEvent
import analytics2.ScheduleEvent
import analytics2.CustomEvent
import analytics2.UserProperty
import analytics2.deletePaydayFromEditScreen
import analytics2.fragmentName

/**
 * Fragment that draws the calendar and routes its user actions; it also receives the results of
 * the schedule and team pickers it shows on its child fragment manager.
 */
class CalendarFragment : BaseFragment(),
    SelectScheduleDialog.Callback, SelectTeamDialogFragment.SelectTeamCallback {

    /**
     * Injected logger; onAction writes every dispatched action to it at error level.
     */
    @Inject
    lateinit var logger: Logger

    /**
     * Preferences are read through a Provider each time they are used, in the repeat-count dialog
     * and in the Compose theme and locals.
     */
    @Inject
    lateinit var prefsProvider: Provider<AppPreferences>

    /**
     * Launchers are registered while the fragment is constructed, because the Activity Result API
     * requires registration before the fragment is started; each callback receives a nullable
     * result.
     */
    private val editPaymentDayLauncher =
        registerForActivityResult(PaydayPairContract()) { onEditPaymentDayResult(it) }

    /**
     * The input pair starts with true for adding and false for editing, as in the DateAction and
     * PayDayAction branches of onAction.
     */
    private val addPaymentDayLauncher =
        registerForActivityResult(PaydayPairContract()) { onAddPaymentDayResult(it) }

    /**
     * Opened with Triple(true, shift, trigger); the returned pair is applied to the current
     * selection by onShiftEditResult.
     */
    private val shiftEditLauncher =
        registerForActivityResult(PelleVikContract()) { onShiftEditResult(it) }

    /**
     * Opens a secondary screen by fragment class name with a shift-list bundle; the chosen shifts
     * come back to onShiftsSelected.
     */
    private val shiftListLauncher =
        registerForActivityResult(SecondaryActivityContract()) { onShiftsSelected(it) }

    /**
     * Scoped to this fragment, so calendar state lasts for the life of the fragment instance and
     * survives configuration changes.
     */
    val calendarViewModel: CalendarViewModel by viewModels()
    /**
     * Scoped to the host activity, so this instance is shared with MainActivity and with any other
     * fragment that asks for it the same way.
     */
    private val scheduleViewModel: MainViewModel by viewModels(
        ownerProducer = { activity as ViewModelStoreOwner }
    )

    /**
     * Action run by backCallback; it is cleared in onDestroyView so it holds nothing from a
     * destroyed view.
     */
    private var onBackPressed: (() -> Unit)? = null

    /**
     * Created disabled, so back presses go to other handlers until something enables it; when it
     * is enabled it only calls onBackPressed if one is set.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            onBackPressed?.invoke()
        }
    }

    /**
     * A null result (editor closed with no result) is ignored; otherwise the shift and the flag
     * are passed in reverse order from the pair.
     */
    private fun onShiftEditResult(result: Pair<Boolean, Shift>?) {
        result?.let {
            calendarViewModel.onAssignShiftToSelected(result.second, result.first)
        }
    }

    /**
     * A null result means nothing was chosen, and nothing changes.
     */
    private fun onShiftsSelected(result: List<SelectedShiftDate>?) {
        result?.let {
            calendarViewModel.onShiftsSelected(it)
        }
    }

    /**
     * The support action mode shown for multi-cell selection; it is null when none is open, and
     * onViewCreated checks this before starting a new one.
     */
    private var actionMode: ActionMode? = null

    /**
     * Opens a date picker preset to the current date and moves the calendar to the chosen day,
     * converted to a Julian day number by ymdToJulian.
     */
    private fun showDatePicker() {
        val now = Calendar.getInstance()
        val datePickerDialog = newDatePickerDialog(context, now) { v, year, monthOfYear, dayOfMonth ->
            with(ymdToJulian(year, monthOfYear, dayOfMonth)) {
                calendarViewModel.moveToJulianDay(this)
            }
        }
        datePickerDialog.show(parentFragmentManager, "Select Date")
    }

    /**
     * Thin wrapper so the view-model call can also be reached from places other than onAction.
     */
    private fun goToToday() {
        calendarViewModel.goToToday()
    }

    /**
     * Central dispatcher for everything CalendarView emits. trackAction records click events for
     * some actions before the action is handled, and the when covers each ScheduleAction case this
     * screen knows; data-carrying actions pass their payload straight to the view model or to a
     * launcher.
     */
    private fun onAction(action: ScheduleAction) {
        trackAction(action)
        logger.e("onAction: $action")
        when (action) {
            ScheduleAction.EditAlarm -> {
                openAlarmManage()
                analytics.trackItem(fragmentName(), "bottom_menu_alarms")
            }
            ScheduleAction.GoToDate -> {
                showDatePicker()
                analytics.trackItem(fragmentName(), "bottom_goto_date")
            }
            ScheduleAction.GoToToday -> {
                goToToday()
                analytics.trackItem(fragmentName(), "bottom_goto_today")
            }
            is ScheduleAction.DayAction -> calendarViewModel.onCellClicked(action.day)
            is ScheduleAction.DayLongPressAction -> calendarViewModel.onCellLongPressed(action.day)
            ScheduleAction.SelectSchedule -> {
                showSelectScheduleDialog()
                analytics.trackItem(fragmentName(), "bottom_select_schedule")
            }
            ScheduleAction.SelectTeam -> {
                showSelectTeamDialog()
                analytics.trackItem(fragmentName(), "bottom_select_team")
            }
            is ScheduleAction.RangeAction -> calendarViewModel.onCalendarScrolled(
                action.firstValue,
                action.secondValue
            )
            // Undo and UndoAll map to two different save calls on the view model, saveSchedule and
            // saveCurrentSchedule.
            ScheduleAction.Undo -> calendarViewModel.saveSchedule()
            ScheduleAction.UndoAll -> calendarViewModel.saveCurrentSchedule()
            is ScheduleAction.DataListPairAction -> showChoiceDialog(action)
            is ScheduleAction.ShiftTriggerAction -> {
                // The leading true is the first element the shift editor contract receives; its
                // result comes back to onShiftEditResult.
                shiftEditLauncher.launch(Triple(true, action.shift, action.trigger))
            }
            is ScheduleAction.DataPairAction -> {
                // The pair is passed to showConfirmDeleteDialog with its elements swapped: second
                // first, then first.
                val dataPair = action.data
                showConfirmDeleteDialog(dataPair.second, dataPair.first)
            }
            is ScheduleAction.ShiftListAction -> showShiftOptions(action.shifts)
            is ScheduleAction.ShiftAction -> calendarViewModel.assignShiftForCurrentSelection(action.shift)
            ScheduleAction.SetFromTemplate -> {
                openShiftTemplates()
            }
            ScheduleAction.Login -> scheduleViewModel.onLoginRequested()
            is ScheduleAction.ModeAction -> calendarViewModel.setIndicationMode(action.mode)
            is ScheduleAction.DateAction -> {
                // A new payment day starts on the tapped date; the result is only applied if the
                // editor returns a PaymentDay.
                addPaymentDayLauncher.launch(
                    true to PaymentDay(start = action.date)
                )
            }
            is ScheduleAction.PayDayAction -> {
                // Edits an existing payment day; if the editor returns null for the day,
                // onEditPaymentDayResult removes it.
                editPaymentDayLauncher.launch(
                    false to action.payDay
                )
            }
            is ScheduleAction.TriggerAction -> {
                calendarViewModel.editShift(action.trigger)
            }
            ScheduleAction.NavigationAction -> {
                (requireActivity() as MainActivity).closeDrawer()
            }
            ScheduleAction.MenuAction.CalendarMenuEdit -> {
                calendarViewModel.editDistinctShiftFromList()
                analytics.trackItem(fragmentName(), "edit_shifts")
            }
            ScheduleAction.MenuAction.CalendarMenuFromTemplates -> {
                openShiftTemplates()
                analytics.trackItem(fragmentName(), "set_from_template")
            }
            ScheduleAction.MenuAction.Delete -> {
                calendarViewModel.onDeleteScheduleClicked()
                analytics.trackItem(fragmentName(), "delete_schedule")
            }
            ScheduleAction.MenuAction.ExportGc -> {
                startCompose(requireActivity(), ScreenName.EXPORT_TO_GC)
                analytics.trackItem(fragmentName(), "export_gc")
            }
            ScheduleAction.MenuAction.ExportPdf -> {
                SecondaryActivity.startFromFragment(this, ExportPdfFragment::class.java.name)
                analytics.trackItem(fragmentName(), "export_schedule")
            }
            ScheduleAction.MenuAction.Help -> analytics.track(HelpEvent)
            ScheduleAction.MenuAction.More -> {
                analytics.trackItem(fragmentName(), "calendar_more")
            }
            ScheduleAction.MenuAction.OpenInEditor -> {
                // Runs in lifecycleScope, so loading the schedule and starting the editor stop if
                // the fragment is destroyed first.
                lifecycleScope.launch {
                    val schedule = calendarViewModel.getSchedule()
                    analytics.track(ScheduleEvent.EditorStartedEvent(isNew = false, EditorSource.open_in_editor_menu))
                    analytics.trackItem(this@CalendarFragment.fragmentName(), "run_in_editor")
                    ScheduleEditorActivity.start(requireActivity(), schedule)
                }
            }
            ScheduleAction.MenuAction.Share -> {
                scheduleViewModel.onShareEvent()
                analytics.trackItem(fragmentName(), "share_schedule")
            }
            // Records the start event and user property with the menu as source, then asks the
            // view model to start selection; the ActionMode itself appears later, when
            // actionModeFlow emits true.
            ScheduleAction.MenuAction.StartActionMode -> {
                val source = ActionModeSource.menu
                analytics.track(ActionModeEvent.ActionModeStartEvent(source))
                analytics.setUserProperty(UserProperty.ActionModeProperty(source))
                calendarViewModel.startActionModeOnSelectedDate()
            }
            ScheduleAction.MenuAction.AdditionalInfo -> {
                analytics.trackItem(fragmentName(), "additional_info")
                calendarViewModel.onDismissDialog()
            }
            is ScheduleAction.AppStatusAction -> scheduleViewModel.onAppStatusItemClicked(action.appStatusItem)
            // The three import-old actions: the first two only update view-model state, and the
            // third opens the import screen.
            ScheduleAction.ImportOldSchedulesAction -> calendarViewModel.onImportOldSchedulesClicked()
            ScheduleAction.ImportOldDoNotShowAgain -> calendarViewModel.onImportOldSchedulesDoNotShow()
            ScheduleAction.ImportOldDialogImportNow -> {
                analytics.trackNamed("import_old_dialog_import_now")
                startCompose(requireActivity(), ScreenName.IMPORT_OLD)
            }
        }
    }

    /**
     * Offers two ways to repeat the selected cells; the labels and the functions are matched by
     * position, so the first label runs editSchedule and the second runs createSchedule.
     */
    private fun showPatternTypeDialog() {
        showItemsDialog(
            getString(R.string.ds_dlg_repeat_cells_title),
            listOf(
                requireContext().getString(R.string.ds_am_action_repeat_begin_to_end),
                requireContext().getString(R.string.ds_am_action_repeat_end_to_begin),
            ),
            listOf(
                ::editSchedule,
                ::createSchedule,
            )
        )
    }

    /**
     * The action carries a pair: string resource ids for the labels, and the matching actions in
     * the same order.
     */
    private fun showChoiceDialog(action: ScheduleAction.DataListPairAction) {
        val dataList = action.data
        analytics.track(EsEvent.EsWhatToChangeDialogEvent)
        showItemsDialog(
            getString(R.string.es_what_action_menu_title),
            dataList.first.map { getString(it) },
            dataList.second,
        )
    }

    /**
     * The raw year, month and day from the picker go unchanged to repeatShiftsToDate, with no
     * Julian conversion as in showDatePicker.
     */
    private fun showRepeatDatePicker() {
        val dialog = newDatePickerDialog(context) { _, year, month, dayOfMonth ->
            calendarViewModel.repeatShiftsToDate(year, month, dayOfMonth)
        }
        dialog.show(parentFragmentManager, "Select Date To Repeat")
    }

    /**
     * Top-level repeat menu for the action mode; the three labels map in order to the repeat-count
     * dialog (given the current preferences), the pattern-type dialog and the date picker.
     */
    private fun showRepeatOptionsDialog() {
        showItemsDialog(
            getString(R.string.ds_am_action_change_pattern),
            listOf(
                requireContext().getString(R.string.ds_am_action_copy_same_pattern),
                requireContext().getString(R.string.ds_am_action_shifts_pattern),
                requireContext().getString(R.string.ds_am_action_date_pattern),
            ),
            listOf(
                {
                    showRepeatCountDialog(prefsProvider.get())
                },
                ::showPatternTypeDialog,
                ::showRepeatDatePicker,
            )
        )
    }

    /**
     * Shown on childFragmentManager; the chosen schedule comes back through onScheduleSelected.
     */
    private fun showSelectScheduleDialog() {
        SelectScheduleDialog().show(childFragmentManager, "Select Schedule")
    }

    /**
     * The team names come from the loaded schedule, so the dialog is built inside lifecycleScope
     * and receives them as an ArrayList under the key "teams"; the choice returns through
     * onTeamSelected.
     */
    private fun showSelectTeamDialog() {
        lifecycleScope.launch {
            SelectTeamDialogFragment().apply {
                val teams = calendarViewModel.getSchedule().teamNames()
                arguments = bundleOf("teams" to ArrayList(teams))
            }.show(childFragmentManager, "Select Schedule")
        }
    }

    /**
     * Opens the support action mode for multi-cell selection and stores it in actionMode; the
     * callback wires its menu to live view-model state while it is open.
     */
    private fun startSelectionMode() {
        actionMode =
            (activity as AppCompatActivity).startSupportActionMode(
                object : ActionMode.Callback {
                    // The observers are kept in fields so onDestroyActionMode can remove exactly
                    // the instances added here.
                    private var selectionModeObserver: Observer<SelectionMode>? = null
                    private var shiftListObserver: Observer<List<SelectedShiftDate>>? = null
                    // One scope per action mode, on the main thread for menu work; SupervisorJob
                    // keeps one failed click handler from cancelling the rest, and the scope is
                    // cancelled when the mode is destroyed.
                    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

                    override fun onCreateActionMode(
                        mode: ActionMode,
                        menu: Menu
                    ): Boolean {
                        // activity!! relies on the fragment being attached, which holds while
                        // startSupportActionMode is running on its activity.
                        activity!!.menuInflater.inflate(R.menu.calendar_action_mode, menu)
                        // Whenever the selection mode changes, the menu item of the current mode
                        // is disabled and the other one enabled.
                        selectionModeObserver = Observer<SelectionMode> {
                            setSelectionMode(it, menu)
                        }
                        // Observed with the fragment as owner, not the action mode, so removal in
                        // onDestroyActionMode is what ties the observer to this mode.
                        calendarViewModel.selectionModeState.observe(
                            this@CalendarFragment,
                            selectionModeObserver!!
                        )
                        // Enables menu items from the current selection: edit when every cell
                        // holds the same shift, repeat when the dates have no gaps, delete when at
                        // least one shift is INDIVIDUAL.
                        shiftListObserver = Observer<List<SelectedShiftDate>> {
                            menu.findItem(R.id.calendar_menu_edit)
                                .setEnabled(it.isSingleDate())
                            menu.findItem(R.id.calendar_menu_repeat)
                                .setEnabled(it.isConsecutive())
                            menu.findItem(R.id.calendar_menu_delete)
                                .setEnabled(it.any { shiftDate -> shiftDate.shift.type == ShiftType.INDIVIDUAL })
                        }
                        calendarViewModel.selectedShiftListFlow.observe(
                            this@CalendarFragment,
                            shiftListObserver!!
                        )
                        // Click handlers run in the action-mode scope, so they are cancelled
                        // together with the mode.
                        menu.onMenuItemClick(scope, R.id.calendar_menu_edit) {
                            calendarViewModel.editDistinctShiftFromList()
                            analytics.trackItem(this@CalendarFragment.fragmentName(), "am_calendar_menu_edit")
                        }
                        menu.onMenuItemClick(scope, R.id.calendar_menu_from_templates) {
                            openShiftTemplates()
                            analytics.trackItem(this@CalendarFragment.fragmentName(), "am_calendar_menu_from_templates")
                        }
                        menu.onMenuItemClick(scope, R.id.calendar_menu_delete) {
                            deleteSchedule()
                            analytics.trackItem(this@CalendarFragment.fragmentName(), "am_calendar_menu_delete")
                        }
                        menu.onMenuItemClick(scope, R.id.calendar_menu_repeat) {
                            showRepeatOptionsDialog()
                            analytics.trackItem(this@CalendarFragment.fragmentName(), "am_calendar_menu_repeat")
                        }
                        menu.onMenuItemClick(scope, R.id.calendar_menu_mode_range) {
                            showStatusToast(R.string.am_action_selection_mode_range)
                            calendarViewModel.setSelectionMode(SelectionMode.RANGE)
                            analytics.trackItem(this@CalendarFragment.fragmentName(), "am_calendar_selection_mode_range")
                        }
                        menu.onMenuItemClick(scope, R.id.calendar_menu_mode_spread) {
                            showStatusToast(R.string.am_action_selection_mode_spread)
                            calendarViewModel.setSelectionMode(SelectionMode.SPREAD)
                            analytics.trackItem(this@CalendarFragment.fragmentName(), "am_calendar_selection_mode_spread")
                        }
                        return true
                    }

                    // True only when the selection holds exactly one distinct shift once type is
                    // set to INDIVIDUAL on each copy. For example, shift A as PATTERN on day 3 and
                    // as INDIVIDUAL on day 4 count as one shift, so the result is true; an empty
                    // list gives 0 and false.
                    private fun List<SelectedShiftDate>.isSingleDate(): Boolean {
                        return map { item -> item.copy(shift = item.shift.copy(type = ShiftType.INDIVIDUAL)) }.distinctBy { it.shift }.size == 1
                    }

                    // Checks that the sorted dates form an unbroken run, by comparing the span to
                    // the count. Dates 10, 11, 12 give 12 − 10 = 2 = 3 − 1, so true; 10 and 12
                    // give 2 ≠ 1, so false; a single date is true and an empty list is false. A
                    // repeated date, as in 10, 10, 11, gives 1 ≠ 2 and so false.
                    private fun List<SelectedShiftDate>.isConsecutive(): Boolean {
                        val sorted = sortedBy { it.date }
                        val prev = sorted.firstOrNull()?.date
                        val next = sorted.lastOrNull()?.date
                        return if (prev != null && next != null) {
                            sorted.size == 1 || (next - prev == sorted.size - 1)
                        } else {
                            false
                        }
                    }

                    // Shows the active mode as selected and disabled, so only the other mode can
                    // be tapped.
                    private fun setSelectionMode(
                        selectionMode: SelectionMode,
                        menu: Menu
                    ) =
                        when (selectionMode) {
                            SelectionMode.SPREAD -> {
                                menu.disableItem(SelectionMode.SPREAD)
                                menu.enableItem(SelectionMode.RANGE)
                            }

                            SelectionMode.RANGE -> {
                                menu.disableItem(SelectionMode.RANGE)
                                menu.enableItem(SelectionMode.SPREAD)
                            }
                        }

                    // Enables the item for the given mode and gives it its unselected icon; each
                    // SelectionMode supplies its own menu id and both icons.
                    private fun Menu.enableItem(selectionMode: SelectionMode) {
                        findItem(selectionMode.menuRes).apply {
                            setIcon(selectionMode.unselectedIcon)
                            setEnabled(true)
                        }
                    }

                    // Disables the item for the given mode and gives it the selected icon that
                    // marks the mode as active.
                    private fun Menu.disableItem(selectionMode: SelectionMode) {
                        findItem(selectionMode.menuRes).apply {
                            setIcon(selectionMode.selectedIcon)
                            setEnabled(false)
                        }
                    }

                    // Returning false tells ActionMode the menu was not changed here; the items
                    // are updated by the observers instead.
                    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean =
                        false

                    // Any item click that reaches this callback asks the view model to stop action
                    // mode and reports it as handled.
                    override fun onActionItemClicked(
                        mode: ActionMode,
                        item: MenuItem
                    ): Boolean {
                        calendarViewModel.stopActionMode()
                        return true
                    }

                    // Tears down everything made in onCreateActionMode: it stops the mode in the
                    // view model, cancels the click-handler scope and removes both observers.
                    // Without this, observers tied to the fragment would stay alive and keep
                    // updating a menu that is gone.
                    override fun onDestroyActionMode(mode: ActionMode) {
                        calendarViewModel.stopActionMode()
                        scope.cancel()
                        selectionModeObserver?.let {
                            calendarViewModel.selectionModeState.removeObserver(it)
                        }
                        selectionModeObserver = null
                        shiftListObserver?.let {
                            calendarViewModel.selectedShiftListFlow.removeObserver(it)
                        }
                        shiftListObserver = null
                    }
                }
            )
    }

    /**
     * Does nothing when the selection is empty; otherwise it sends the selected shifts under
     * "shift_list" to the named secondary screen, and its result goes to onShiftsSelected.
     */
    private fun startEditorActivity(name: String) {
        calendarViewModel.doOnSelectedShiftList { shiftList ->
            if (shiftList.isNotEmpty()) {
                val bundle = shiftList.createShiftListBundle()
                shiftListLauncher.launch(name to bundle)
            }
        }
    }

    /**
     * The stop event and the promotion hook only fire if a mode is open; finish() makes ActionMode
     * call onDestroyActionMode, and the field is cleared in every case.
     */
    private fun finishSelectionMode() {
        actionMode?.let {
            analytics.track(ActionModeEvent.ActionModeStopEvent)
            PromoEventHelper.getInstance()?.happyMoment()
            it.finish()
        }
        actionMode = null
    }

    /**
     * Sends analytics for bottom-menu and bottom-sheet clicks before onAction handles them;
     * actions not listed here record nothing at this point.
     */
    private fun trackAction(action: ScheduleAction) {
        when (action) {
            ScheduleAction.EditAlarm -> analytics.trackItem(fragmentName(), "bottom_menu_alarms")
            ScheduleAction.GoToDate -> analytics.trackItem(fragmentName(), "bottom_goto_date")
            ScheduleAction.GoToToday -> analytics.trackItem(fragmentName(), "bottom_goto_today")
            ScheduleAction.SelectSchedule -> analytics.trackItem(fragmentName(), "bottom_select_schedule")
            ScheduleAction.SelectTeam -> analytics.trackItem(fragmentName(), "bottom_select_team")
            is ScheduleAction.DateAction -> analytics.track(CustomEvent.NamedEvent("bottom_sheet_add_payday_click"))
            is ScheduleAction.PayDayAction -> analytics.track(CustomEvent.NamedEvent("bottom_sheet_edit_payday_click"))
            is ScheduleAction.TriggerAction -> trackTriggerClick(action.trigger)
            else -> {}
        }
    }

    /**
     * The when has no else branch, so it covers the three ReminderKind values used here; a new
     * kind would have to be added to it.
     */
    private fun trackTriggerClick(trigger: ReminderKind) {
        analytics.track(
            CustomEvent.NamedEvent(
                when (trigger) {
                    ReminderKind.ALARM -> "bottom_sheet_alarm_click"
                    ReminderKind.DURATION -> "bottom_sheet_shift_time_click"
                    ReminderKind.NOTE -> "bottom_sheet_note_click"
                }
            )
        )
    }

    /**
     * Opens the editor on a new schedule built from the selection. Every selected shift becomes
     * PATTERN, the copy gets a fixed id, and each team keeps its other fields but has its shift
     * map emptied; it starts with request code 2001.
     */
    private fun createSchedule() {
        calendarViewModel.doOnSelectedShiftList { shiftList ->
            val list = shiftList.map {
                it.shift.copy(type = ShiftType.PATTERN)
            }
            val schedule = calendarViewModel.getSchedule()
            val schedules = schedule.copy(
                id = "__WRONG_ID__",
                pattern = list,
                teams = schedule.teams.map { it.copy(shifts = emptyMap()) }
            )
            analytics.track(ScheduleEvent.EditorStartedEvent(isNew = true, EditorSource.where_to_repeat_dialog))
            ScheduleEditorActivity.start(requireActivity(), schedules, 2001)
        }
    }

    /**
     * Uses the same "shift_list" key that showShiftOptions writes by hand.
     */
    private fun List<SelectedShiftDate>.createShiftListBundle(): Bundle =
        Bundle().also { it.putParcelableArrayList("shift_list", ArrayList(this)) }


    /**
     * Only shifts of type INDIVIDUAL matter for this action, which is why the delete menu item
     * needs at least one of them selected.
     */
    private fun deleteSchedule() {
        calendarViewModel.deleteIndividualShifts()
    }

    /**
     * Opens the screen named by IxtaToFragment with the current selection, through
     * startEditorActivity; with no cells selected nothing opens.
     */
    private fun openAlarmManage() {
        val name = IxtaToFragment::class.java.name

        startEditorActivity(name)
    }

    /**
     * The Long in the result is the payment day's date and becomes its id. A non-null PaymentDay
     * is logged and saved as an edit; a null one means the day was deleted, so the delete is
     * tracked and the day removed by date.
     */
    private fun onEditPaymentDayResult(result: Pair<Long, PaymentDay?>?) {
        result?.let {
            val (date, paymentDay) = result
            paymentDay?.let { payday ->
                logPaymentDayMode(analytics, payday)
                calendarViewModel.editPayDay(payday.copy(id = date))
            } ?: run {
                analytics.track(deletePaydayFromEditScreen())
                calendarViewModel.removePayDay(date)
            }
        }
    }

    /**
     * Unlike the edit path, a null PaymentDay here means the add was cancelled, so nothing is
     * saved or removed.
     */
    private fun onAddPaymentDayResult(result: Pair<Long, PaymentDay?>?) {
        result?.let {
            val (date, paymentDay) = result
            paymentDay?.let { payday ->
                logPaymentDayMode(analytics, payday)
                calendarViewModel.addPayDay(payday.copy(id = date))
            }
        }
    }

    /**
     * Each shift's list position stands in the date field: shifts [A, B] become (0, A) and (1, B)
     * before they go to the predefined shift list screen.
     */
    private fun showShiftOptions(shifts: List<Shift>) {
        val selected = shifts.mapIndexed { index, shift -> SelectedShiftDate(index, shift) }
        val bundle = Bundle()
        bundle.putParcelableArrayList("shift_list", ArrayList(selected))
        shiftListLauncher.launch(PredefinedShiftListFragment::class.java.name to bundle)
    }

    /**
     * Opens the editor on the current schedule, retimed to the selection. The earliest selected
     * date becomes the current team's start date and the selected shifts, turned into PATTERN,
     * replace the pattern; with no selection the reference date is null and the editor does not
     * open. For example, selecting days 15–17 sets startDate to 15.
     */
    private fun editSchedule() {
        Toast.makeText(requireActivity(), "Edit schedule", Toast.LENGTH_SHORT).show()
        calendarViewModel.doOnSelectedShiftList { shiftList ->
            val teamName = calendarViewModel.getTeam()
            val referenceDate = shiftList.minOfOrNull { it.date }
            val schedule = calendarViewModel.getSchedule()
            referenceDate?.also {
                analytics.track(ScheduleEvent.EditorStartedEvent(isNew = false, EditorSource.where_to_repeat_dialog))
                val hostActivity = requireActivity()
                val newSchedule = schedule.putTeam(schedule.teams.find { it.name == teamName }!!.copy(startDate = referenceDate))
                val schedules = newSchedule.copy(
                    pattern = shiftList.map {
                        it.shift.copy(type = ShiftType.PATTERN)
                    },
                )
                ScheduleEditorActivity.start(hostActivity, schedules)
            }
        }
    }

    /**
     * Callback from SelectScheduleDialog, which is shown on this fragment's child fragment
     * manager.
     */
    override fun onScheduleSelected(id: String) {
        calendarViewModel.selectSchedule(id)
    }

    /**
     * Callback from SelectTeamDialogFragment, carrying one of the names passed in under "teams".
     */
    override fun onTeamSelected(team: String) {
        calendarViewModel.selectTeam(team)
    }

    /**
     * Stores the selected cell indices under "selectedCells" only when there is at least one, so
     * an empty selection writes no key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (calendarViewModel.selectedShiftIndices.value.isNotNullOrEmpty()) {
            outState.putIntegerArrayList("selectedCells", ArrayList(calendarViewModel.selectedShiftIndices.value))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the action mode only when the flow emits true and none is open; every other
        // emission goes to finishSelectionMode, which does nothing if no mode exists.
        collectInFragment(calendarViewModel.actionModeFlow) {
            if (it && actionMode == null) {
                startSelectionMode()
            } else {
                finishSelectionMode()
            }
        }
    }

    /**
     * Shows a short toast with a custom layout, centred at the top and offset 56 dp down, and
     * returns it so the caller could cancel it.
     */
    fun showStatusToast(stringId: Int): Toast {
        val ctx = requireContext()
        return Toast(ctx).also {
            it.view = View.inflate(ctx, R.layout.status_toast, null).also { v ->
                v.findViewById<TextView>(R.id.tvText)!!.setText(stringId)
            }
            it.duration = Toast.LENGTH_SHORT
            it.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, dp2px(56))
            it.show()
        }
    }

    /**
     * Public so it can be reached from outside the fragment; the view model decides how the
     * templates are shown.
     */
    fun openShiftTemplates() {
        calendarViewModel.openShiftTemplates()
    }


    /**
     * Moves the calendar to today on every creation, including recreation, and registers the back
     * callback with this fragment as lifecycle owner, so it is removed when the fragment is
     * destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        calendarViewModel.goToToday()
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            backCallback
        )
    }

    /**
     * The whole screen is Compose content inside a ComposeView, so no XML layout is inflated for
     * the fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            // Dynamic colour follows the preference LiveData and starts as false until a value
            // arrives.
            val dynamicColor by prefsProvider.get().useDynamicColorsLive.observeAsState(false)
            AppTheme(
                dynamicColor = dynamicColor,
            ) {
                // Preferences and analytics are supplied as composition locals so nested
                // composables can read them without parameters.
                CompositionLocalProvider(
                    LocalAppPreferences provides prefsProvider.get(),
                    LocalAnalytics provides analytics,
                ) {
                    // remember keeps the same lambda instances across recompositions, so
                    // CalendarView does not get new callbacks on each pass.
                    val onAction = remember { this@CalendarFragment::onAction }
                    val clearMessage = remember { calendarViewModel::clearMessage }
                    // Lifecycle-aware collection stops taking UI state while the fragment is below
                    // STARTED.
                    val viewState by calendarViewModel.uiState.collectAsStateWithLifecycle()
                    CalendarThemeProvider(
                        LocalAppPreferences.current.fromPreferences()
                    ) {
                        CalendarView(
                            viewState,
                            onAction,
                            clearMessage,
                        )
                    }
                }
            }
        }
    }

    /**
     * Ends any open action mode before the view goes away and drops the back action.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        finishSelectionMode()
        onBackPressed = null
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): Fragment = CalendarFragment().apply {
            arguments = bundleOf()
        }
    }
}
