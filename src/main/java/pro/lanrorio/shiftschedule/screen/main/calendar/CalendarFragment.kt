/*
 * Shows a schedule as a pager of month pages and turns menu, toolbar and dialog actions into calls
 * on a fragment-scoped CalendarViewModel and an activity-scoped MainViewModel. In onCreate the
 * fragment wires the shared view model, restores any saved cell selection and asks for an options
 * menu. onViewCreated builds the pager and binds the bottom toolbar, and onCreateOptionsMenu binds
 * the top menu and ties the support action mode to the view model's isSelectionActive flag.
 * onActivityCreated subscribes the views and dialogs to the view model's streams. Most actions
 * first call viewModel.loadShifts and then open a dialog or activity, and results come back
 * through onActivityResult by request code.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_calendar.*
import kotlinx.android.synthetic.main.fragment_calendar.view.*
import pro.lanrorio.shiftschedule.MyLifecycleFragment
import pro.lanrorio.shiftschedule.R
import analytics2.ActionModeEvent
import analytics2.ActionModeSource
import analytics2.EditorSource
import analytics2.EsEvent
import analytics2.HelpEvent
import analytics2.IndicationModeEvent
import analytics2.ScheduleEvent
import pro.lanrorio.shiftschedule.analytics.DialogEvent
import pro.lanrorio.shiftschedule.analytics.IndicationEvent
import pro.lanrorio.shiftschedule.analytics.SelectionEvent
import pro.lanrorio.shiftschedule.analytics.dispatch
import pro.lanrorio.shiftschedule.data.Schedule
import pro.lanrorio.shiftschedule.data.ShiftOrigin
import pro.lanrorio.shiftschedule.data.indication.IndicationMode
import pro.lanrorio.shiftschedule.screen.deeplink.sharing.ShareScheduleDialog
import pro.lanrorio.shiftschedule.screen.editor.ScheduleEditorActivity
import pro.lanrorio.shiftschedule.screen.main.MainViewModel
import pro.lanrorio.shiftschedule.screen.main.calendar.month.MonthAdapter
import pro.lanrorio.shiftschedule.screen.main.calendar.select_schedule_dialog.SelectScheduleDialog
import pro.lanrorio.shiftschedule.screen.main.calendar.select_team_dialog.SelectTeamDialog
import pro.lanrorio.shiftschedule.screen.main.calendar.set_shift_dialog.SetShiftCalendarDialog
import pro.lanrorio.shiftschedule.screen.main.export.ExportPdfFragment
import pro.lanrorio.shiftschedule.screen.main.selected_shifts_list.alarm_shift_list.IxtaToFragment
import pro.lanrorio.shiftschedule.screen.shift.ShiftActivity
import pro.lanrorio.shiftschedule.screen.shift.dialogs.createDatePicker
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.extensions.bind
import androidx.core.os.bundleOf
import pro.lanrorio.shiftschedule.utils.extensions.observe
import pro.lanrorio.shiftschedule.utils.extensions.showChoiceDialog
import pro.lanrorio.shiftschedule.utils.tintMenuIcons
import pro.lanrorio.shiftschedule.utils.toDate
import java.util.Calendar
import java.util.GregorianCalendar
import javax.inject.Inject

/**
 * Receives schedule and team picks from its two dialogs through their Callback interfaces and
 * passes each straight to the view model.
 */
class CalendarFragment : MyLifecycleFragment(),
    SelectScheduleDialog.Callback,
    SelectTeamDialog.Callback {

    /**
     * Scoped to the hosting activity, so its share events and state are shared with the activity;
     * assigned in onCreate, so it must not be read earlier.
     */
    private lateinit var mainViewModel: MainViewModel

    /**
     * Fragment-scoped and created lazily by `factory` on first access.
     */
    val viewModel: CalendarViewModel by viewModels { factory }

    @Inject
    lateinit var prefs: AppPreferences
    /**
     * Non-null only while an action mode started here is running; onDayClicked treats null as "no
     * selection mode".
     */
    private var actionMode: ActionMode? = null

    // A single instance, so that re-creating the options menu does not register it again.
    private val selectionActiveObserver = Observer<Boolean> {
        // A value of true starts the support action mode and false finishes it; a null value makes
        // the `!!` throw.
        if (it!!) startActionMode() else stopActionMode()
    }

    /**
     * Offers three repeat options; the actions list is matched to the texts by index, so both
     * lists must keep the same order.
     */
    private fun showRepeatOptionsDialog() {
        val texts = listOf(
            R.string.repeat_forever,
            R.string.repeat_to_date,
            R.string.repeat_given_number_of_times
        ).map { requireContext().getString(it) }
        val actions = listOf(
            ::showChoosePatterTypeDialog,
            ::showRepeatToDateCalendar,
            this::showRepeatCountDialog)


        showChoiceDialog(getString(R.string.how_to_repeat), texts, actions)
    }

    /**
     * Lets the user apply the selected days as a pattern either to the current schedule
     * (editSchedule) or to a copy (createSchedule); items and actions are paired by index.
     */
    private fun showChoosePatterTypeDialog() {
        val items = listOf(R.string.as_pattern_to_this_schedule, R.string.as_pattern_to_new_schedule)
            .map { requireContext().getString(it) }
        val actions = listOf(
            ::editSchedule,
            ::createSchedule)
        val title = getString(R.string.repeat_these_shifts_forever)
        showChoiceDialog(title, items, actions)
    }

    /**
     * The picked year, month and day go to repeatUntil unchanged, in the picker's own month
     * numbering.
     */
    private fun showRepeatToDateCalendar() {
        val fragment = createDatePicker(context) { _, year, month, dayOfMonth ->
            viewModel.repeatUntil(year, month, dayOfMonth)
        }
        fragment.show(childFragmentManager, "Select Date To Repeat")
    }

    private fun showSelectScheduleDialog() {
        SelectScheduleDialog().show(childFragmentManager, "Select Schedule")
    }

    /**
     * Requires a loaded schedule, since `schedule!!` throws otherwise; team names go to the dialog
     * under the "teams" key.
     */
    private fun showSelectTeamDialog() {
        val dialog = SelectTeamDialog()
        dialog.arguments = bundleOf("teams" to ArrayList(viewModel.schedule!!.teamNames()))
        dialog.show(childFragmentManager, "Select Schedule")
    }

    /**
     * Rebuilds the adapter around today, scrolls to its middle page and selects today's date,
     * which is how "go to today" resets the view.
     */
    private fun setupInitialPager() {
        pager.adapter = createMonthAdapter()
        scrollToCurrentMonth()
        val calendar = GregorianCalendar.getInstance()
        viewModel.selectDate(calendar.toDate())
    }

    /**
     * Relies on the adapter placing its starting month at the middle position; with a count of
     * 1001, for example, it scrolls to page 500.
     */
    private fun scrollToCurrentMonth() {
        // Callers always set an adapter first; without one this throws.
        val adapter = pager.adapter ?: throw NullPointerException()
        val midPosition = adapter.count / 2
        pager.setCurrentItem(midPosition, true)
    }

    private fun showIxtaTo() {
        openShiftListScreen(IxtaToFragment::class.java.name)
    }

    private fun resetSchedule() {
        viewModel.reset()
    }

    /**
     * The "shift_list" key carries the selected days to SetShiftCalendarDialog and to screens
     * opened by openShiftListScreen.
     */
    private fun createShiftBundle(shifts: List<CalendarDay>): Bundle {
        val bundle = Bundle()
        bundle.putParcelableArrayList("shift_list", ArrayList(shifts))
        return bundle
    }

    /**
     * The callback stores the new mode through setActionMode, inflates the action-mode menu, keeps
     * the two selection-mode buttons in step with the view model, and tears all of this down in
     * onDestroyActionMode.
     */
    private fun startActionMode() {
        val activity = activity as AppCompatActivity
        activity.startSupportActionMode(object : ActionMode.Callback {
            private var observer: Observer<SelectionMode>? = null
            private val disposable = CompositeDisposable()
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                setActionMode(mode)
                this@CalendarFragment.activity!!.menuInflater.inflate(R.menu.claendar_toolbar_action_mode, menu)
                tintMenuIcons(menu)
                // Disables and dims the button of the mode already in use and enables the other,
                // so the user can only switch modes; with SPREAD active, only the RANGE item can
                // be tapped.
                observer = Observer { selected ->

                    fun activate(selectionMode: SelectionMode) {
                        val item = menu.findItem(selectionMode.id)
                        item.setIcon(selectionMode.activeIcon)
                        item.isEnabled = true
                    }

                    fun deactivate(selectionMode: SelectionMode) {
                        val item = menu.findItem(selectionMode.id)
                        item.setIcon(selectionMode.inactiveIcon)
                        item.isEnabled = false
                    }

                    when (selected!!) {
                        SelectionMode.SPREAD -> {
                            deactivate(SelectionMode.SPREAD)
                            activate(SelectionMode.RANGE)
                        }
                        SelectionMode.RANGE -> {
                            deactivate(SelectionMode.RANGE)
                            activate(SelectionMode.SPREAD)
                        }
                    }
                }
                // Uses the fragment as owner, so the observer is removed by hand when the action
                // mode ends, which can happen long before the fragment is destroyed.
                viewModel.selectionMode.observe(this@CalendarFragment, observer!!)
                // Each binding is added to `disposable`, which onDestroyActionMode disposes, so
                // the bindings end with the action mode.
                menu.bind(disposable, R.id.calendar_menu_edit, "am_calendar_menu_edit") {
                    openPelleVik()
                }
                menu.bind(disposable, R.id.calendar_menu_from_templates, "am_calendar_menu_from_templates") {
                    showSetShiftDialog()
                }
                menu.bind(disposable, R.id.calendar_menu_delete, "am_calendar_menu_delete") {
                    resetSchedule()
                }
                menu.bind(disposable, R.id.calendar_menu_repeat, "am_calendar_menu_repeat") {
                    showRepeatOptionsDialog()
                }
                menu.bind(disposable, R.id.calendar_selection_mode_range, "am_calendar_selection_mode_range") {
                    Toast.makeText(requireActivity(), R.string.selection_mode_range, Toast.LENGTH_LONG)
                        .show()
                    viewModel.setSelectionMode(SelectionMode.RANGE)
                }
                menu.bind(disposable, R.id.calendar_selection_mode_spread, "am_calendar_selection_mode_spread") {
                    Toast.makeText(requireActivity(), R.string.selection_mode_spread, Toast.LENGTH_LONG)
                        .show()
                    viewModel.setSelectionMode(SelectionMode.SPREAD)
                }
                return true
            }


            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = true

            // Every item click that reaches this callback cancels the selection and is reported as
            // handled.
            override fun onActionItemClicked(mode: ActionMode, menuItem: MenuItem): Boolean {
                viewModel.cancelSelection()
                return true
            }

            // Runs however the mode ends, including the close button and stopActionMode, so the
            // selection is always cancelled and the observer released.
            override fun onDestroyActionMode(mode: ActionMode) {
                viewModel.cancelSelection()
                disposable.dispose()
                viewModel.selectionMode.removeObserver(observer!!)
                observer = null
            }
        })
    }

    /**
     * The stop event is sent only when a mode is actually running; finish() leads to
     * onDestroyActionMode, and the field is cleared in either case.
     */
    private fun stopActionMode() {
        actionMode?.run {
            dispatch(ActionModeEvent.ActionModeStopEvent)
            finish()
        }
        actionMode = null
    }

    /**
     * loadShifts answers through a callback; the dialog opens only for a non-empty selection, so a
     * null or empty list does nothing.
     */
    private fun showSetShiftDialog() {
        viewModel.loadShifts { shifts: List<CalendarDay>? ->
            if (!shifts.isNullOrEmpty()) {
                dispatch(DialogEvent.SetShift)
                val bundle = createShiftBundle(shifts)
                SetShiftCalendarDialog()
                    .also { it.arguments = bundle }
                    .show(childFragmentManager, "Set Shift")
            }
        }
    }

    /**
     * The picker opens on today. The chosen date rebuilds the adapter around that month, scrolls
     * to it and selects the day; GregorianCalendar takes a zero-based month, so m is passed
     * through as the picker gives it.
     */
    private fun showDatePicker() {
        val now = Calendar.getInstance()
        val listener = { _: DatePickerDialog, y: Int, m: Int, d: Int ->
            val gc = GregorianCalendar(y, m, d)
            pager.adapter = createMonthAdapter(gc)
            scrollToCurrentMonth()
            viewModel.selectDate(gc.toDate())
        }
        createDatePicker(context, now, listener)
            .show(childFragmentManager, "Select Date")
    }

    /**
     * Defaults to the current date, so the middle page shows the current month.
     */
    private fun createMonthAdapter(calendar: Calendar = GregorianCalendar.getInstance()): MonthAdapter =
        MonthAdapter(childFragmentManager, calendar)

    /**
     * Builds a copy of the current schedule whose shifts are the selected days marked PATTERN and
     * whose teams have their day maps emptied, then opens it in the editor. A null shift list
     * launches nothing, while an empty list still launches with no shifts.
     */
    private fun createSchedule() {
        Toast.makeText(requireActivity(), "Create schedule", Toast.LENGTH_SHORT).show()

        viewModel.loadShifts { shifts: List<CalendarDay>? ->
            val schedule = shifts?.map {
                it.shift.copy(origin = ShiftOrigin.PATTERN)
            }?.let {
                val schedule = viewModel.schedule!!
                val updatedTeams = schedule.teams
                    .map {
                        it.copy(days = emptyMap())
                    }
                schedule.copy(
                    id = "__WRONG_ID__",
                    shifts = it,
                    teams = updatedTeams
                )
            }
            if (schedule != null) {
                dispatch(ScheduleEvent.EditorStartedEvent(true, EditorSource.where_to_repeat_dialog))
                ScheduleEditorActivity.launch(
                    activity = requireActivity(),
                    schedule = schedule,
                    requestCode = 2001
                )
            }
        }
    }

    /**
     * Uses the first id of the selected days in sorted order as the id of the selected team; for
     * ids 7, 3 and 5 it takes 3. Launches only when both a team name and a day id exist, so an
     * empty selection does nothing.
     */
    private fun editSchedule() {
        Toast.makeText(requireActivity(), "Edit schedule", Toast.LENGTH_SHORT).show()
        viewModel.loadShifts { shifts: List<CalendarDay>? ->
            val teamName = viewModel.teamState.selectedTeam
            val selectedTeamId = shifts?.map { it.id }?.sorted()?.firstOrNull()
            val schedule = viewModel.schedule
            if (teamName != null && selectedTeamId != null) {
                dispatch(ScheduleEvent.EditorStartedEvent(false, EditorSource.where_to_repeat_dialog))
                // The selected team is found by name and must exist, then put back into the
                // schedule with the new id, and the shifts are replaced by the selected days
                // marked PATTERN.
                ScheduleEditorActivity.launch(
                    activity = requireActivity(),
                    schedule = schedule!!.putTeam(
                        schedule.teams.firstOrNull { it.name == teamName }!!.copy(id = selectedTeamId)
                    ).copy(shifts = shifts!!.map { it.shift.copy(origin = ShiftOrigin.PATTERN) })
                )

            }
        }
    }

    /**
     * Unlike setupInitialPager, this also attaches the page indicator and leaves the date
     * selection unchanged.
     */
    private fun setupPager() {
        pager.adapter = createMonthAdapter()
        indicator.setViewPager(pager)
        scrollToCurrentMonth()
    }

    /**
     * A tap on the only selected cell outside action mode opens the shift screen; any other tap
     * goes to selectCell. With cell 12 alone selected and no action mode, tapping 12 opens the
     * shift and tapping 13 calls selectCell(13).
     */
    fun onDayClicked(day: Int) {
        val selectedCells = viewModel.selectedCells.value
        val singleCell = selectedCells != null && selectedCells.size == 1
        val singleCellSelected = singleCell && selectedCells!!.contains(day)
        val noSelection = this.actionMode == null
        if (singleCellSelected && noSelection)
            openPelleVik()
        else
            viewModel.selectCell(day)
    }

    override fun onTeamSelected(team: String) {
        viewModel.selectTeam(team)
    }

    override fun onItemSelected(id: String) {
        viewModel.selectSchedule(id)
    }

    /**
     * Opens the shift from the view model's current shifts value, which must be set; request code
     * 1000 brings the result back to onShiftResult.
     */
    fun openPelleVik() {
        ShiftActivity.launch(
            fragment = this,
            userId = 0,
            calendarDay = viewModel.shifts.value!!.shift,
            requestCode = 1000,
            isExistingShift = true
        )
    }

    fun setActionMode(actionMode: ActionMode?) {
        this.actionMode = actionMode
    }

    /**
     * Each stream drives one view or dialog; the synthetic view accessors used here need the view
     * that onCreateView inflated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        with(viewModel) {
            // The first element supplies the activity title through its name, and the second
            // supplies the team label text.
            observe(teamState.selectedTeamName) { pair ->
                activity?.title = pair.first.name
                teamName.text = pair.second
            }
            observe(shifts) {
                name.text = it.shift.name
            }
            observe(alertDialog) {
                val dialog = createIndicationDialog(this@CalendarFragment).apply {
                    setOnShowListener { dispatch(IndicationEvent.Shown) }
                }
                dialog.show()
            }
            // The error snackbar stays until dismissed, and its OK action calls retry.
            observe(errors) {
                Snackbar.make(bottomToolbar, "Error occurred", Snackbar.LENGTH_INDEFINITE).apply {
                    setAction(android.R.string.ok) {
                        viewModel.retry()
                    }
                }.show()
            }
            // The first list holds string resource ids and the second the matching actions, paired
            // by index.
            observe(choices) { pair ->
                dispatch(EsEvent.EsWhatToChangeDialogEvent)
                showChoiceDialog(
                    getString(R.string.what_do_you_want),
                    pair.first.map { getString(it) }, pair.second
                )
            }
            observe(repeatFirst) { pair ->
                showRepeat(this@CalendarFragment, pair.second, pair.first)
            }

            observe(repeatSecond) { pair ->
                showRepeatOther(this@CalendarFragment, pair.second, pair.first)
            }

            observe(loading) {
                if (it) calendarProgressBar.show() else calendarProgressBar.hide()
            }

            // Opens ExportPdfFragment in a secondary activity with the schedule under the
            // "schedule" key.
            observe(exportRequests) { schedule: Schedule ->
                SecondaryActivity.launch(
                    fragment = this@CalendarFragment,
                    fragmentClassName = ExportPdfFragment::class.java.name,
                    arguments = bundleOf("schedule" to schedule)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mainViewModel = ViewModelProvider(requireActivity(), factory).get(MainViewModel::class.java)
        super.onCreate(savedInstanceState)
        with(viewModel) {
            // Null values are ignored; any other value shows a snackbar whose action calls undo on
            // the view model.
            dataSaved.observe(this@CalendarFragment, Observer {
                if (it == null) return@Observer
                Snackbar.make(bottomToolbar, R.string.data_saved, Snackbar.LENGTH_LONG).apply {
                    setAction(R.string.undo) {
                        undo()
                    }
                }.show()
            })
        }
        // Restores the cells that onSaveInstanceState stored; a fresh start clears the selection
        // instead.
        if (savedInstanceState != null && savedInstanceState.containsKey("selectedCells")) {
            val selectedItems = savedInstanceState.getIntegerArrayList("selectedCells")!!.toTypedArray()
            viewModel.setSelectedCells(listOf(*selectedItems))
        } else {
            viewModel.clearSelection()
        }
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    /**
     * Observes share events with the view's lifecycle and opens the share dialog only when the
     * selected team pair carries an id; the week header takes its first day from preferences.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
        daysOfWeek.setStartOfWeek(prefs.firstDayOfWeek)
        mainViewModel.shareEvents.observe(viewLifecycleOwner, Observer {
            val id = viewModel.teamState.selectedTeamName.value?.first?.id
            if (id != null) {
                ShareScheduleDialog.newInstance(id).show(childFragmentManager, "ShareScheduleDialog")
            }
        })
        view.bottomToolbar.menu
            .apply { addBottomMenu() }
    }

    /**
     * Inflates the top menu, binds its items, tints the icons and links action mode to
     * isSelectionActive.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.calendar_menu, menu)
        menu.addActionMenuItems()
        tintMenuIcons(menu)
        viewModel.isSelectionActive.observe(this, selectionActiveObserver)
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): Fragment = CalendarFragment().apply {
            arguments = bundleOf()
        }
    }

    /**
     * Binds the bottom toolbar; each item id maps to one screen action and one tracking key.
     */
    private fun Menu.addBottomMenu() {
        bind(this@CalendarFragment, R.id.cal_select_schedule, "bottom_select_schedule") {
            showSelectScheduleDialog()
        }
        bind(this@CalendarFragment, R.id.cal_go_to_today, "bottom_goto_today") {
            setupInitialPager()
        }
        bind(this@CalendarFragment, R.id.cal_select_date, "bottom_goto_date") {
            showDatePicker()
        }
        bind(this@CalendarFragment, R.id.cal_select_team, "bottom_select_team") {
            showSelectTeamDialog()
        }
        bind(this@CalendarFragment, R.id.cal_alarm, "bottom_menu_alarms") {
            showIxtaTo()
        }
    }

    /**
     * Binds the top menu; help, additional info and start action mode are bound without a tracking
     * key.
     */
    private fun Menu.addActionMenuItems() {
        bind(this@CalendarFragment, R.id.calendar_menu_edit, "edit_shifts") {
            openPelleVik()
        }
        bind(this@CalendarFragment, R.id.calendar_menu_from_templates, "set_from_template") {
            showSetShiftDialog()
        }
        bind(this@CalendarFragment, R.id.help) {
            dispatch(HelpEvent)
            showHelp(this@CalendarFragment)
        }
        bind(this@CalendarFragment, R.id.additional_info) {
            val title = getString(R.string.menu_calendar_additional_info)
            // Texts and actions both come from IndicationMode.values(), so the two lists stay in
            // the same order.
            val texts = IndicationMode.values().map { getString(it.stringId) }
            val actions = IndicationMode.values().map<IndicationMode, () -> Unit> { mode ->
                {
                    Toast.makeText(requireActivity(), mode.stringId, Toast.LENGTH_SHORT).show()
                    viewModel.setIndication(mode)
                    dispatch(IndicationModeEvent(bundleOf("mode" to mode.name)))
                }
            }
            showChoiceDialog(title, texts, actions)
        }
        bind(this@CalendarFragment, R.id.open_in_editor, "run_in_editor") {
            val schedule = viewModel.schedule
            if (schedule != null) {
                dispatch(ScheduleEvent.EditorStartedEvent(false, EditorSource.open_in_editor_menu))
                ScheduleEditorActivity.launch(
                    activity = requireActivity(),
                    schedule = schedule
                )
            }
        }
        bind(this@CalendarFragment, R.id.share, "share_schedule") {
            mainViewModel.share()
        }
        // Action mode is not started here; it starts through selectionActiveObserver when
        // isSelectionActive reports true.
        bind(this@CalendarFragment, R.id.start_action_mode) {
            dispatch(ActionModeEvent.ActionModeStartEvent(ActionModeSource.menu))
            dispatch(SelectionEvent.Started(ActionModeSource.menu))
            viewModel.startSelection()
        }
        bind(this@CalendarFragment, R.id.delete, "delete_schedule") {
            viewModel.deleteSchedule()
        }
        bind(this@CalendarFragment, R.id.export, "export_schedule") {
            viewModel.export()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_calendar, container, false)

    /**
     * Tracks only the overflow item and still passes every item on to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.more) {
            trackEvent("calendar_more")
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Saves the selection only when it is non-empty, under the key that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (viewModel.selectedCells.value.isNotNullOrEmpty()) {
            outState.putIntegerArrayList("selectedCells", ArrayList(viewModel.selectedCells.value.orEmpty()))
        }
    }

    /**
     * 1000 comes from openPelleVik and 1002 from openShiftListScreen; other codes go to the
     * default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1000 -> viewModel.onShiftResult(resultCode, data)
            1002 -> viewModel.onScheduleResult(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Opens the given fragment class in a secondary activity with the selected days; nothing opens
     * for an empty selection, and results return with code 1002.
     */
    private fun openShiftListScreen(fragmentName: String) {
        viewModel.loadShifts { shifts: List<CalendarDay>? ->
            if (!shifts.isNullOrEmpty()) {
                val bundle = createShiftBundle(shifts)
                SecondaryActivity.launch(
                    fragment = this,
                    fragmentClassName = fragmentName,
                    arguments = bundle,
                    requestCode = 1002
                )
            }
        }
    }
}
