/*
 * Builds one CalendarViewState from the selected schedule and team, the clicked date's shift, the
 * shift templates, the app status, the sign-in state and a queue of one-off effects, and turns
 * calendar taps and edits into schedule writes. Every edit builds a new Schedule and goes through
 * saveScheduleActual, which writes it through the repository and queues an undo snackbar. Two
 * fields hold shared state. currentSchedule keeps the version replaced by the last write, and
 * actionModeSchedule keeps the schedule from the start of action mode; startActionMode sets it and
 * stopActionMode clears it. Reads of the schedule suspend until a non-null selection has been
 * emitted.
 */
package calendar2

import analytics2.ActionModeEvent
import analytics2.ActionModeSource
import analytics2.Analytics
import analytics2.IndicationModeEvent
import analytics2.PatternEditScope
import analytics2.EsEvent
import analytics2.UserProperty
import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import domain.alarm.ObserveAppStatus
import ui.calendar.CalendarEffect
import ui.calendar.ActionModeState
import ui.calendar.CalendarViewState
import ui.calendar.ScheduleAction
import calendarui.ShiftTemplatesState
import app.common2.AppDispatchers
import app.common2.DateUtils2
import androidx.core.os.bundleOf
import app.common.ext.combine
import javax.inject.Provider
import kotlin.random.Random
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import app.data.provider.ObserveOldVersionPresence
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.SelectionMode
import pro.lanrorio.shiftschedule.data.ShiftClickAction
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState
import pro.lanrorio.shiftschedule.data.factory.ScheduleFactory
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.ShiftType
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsRepository
import pro.lanrorio.shiftschedule.repository.preferences.AlarmEvent
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import app.promotion.PromoEventHelper
import app.review.AppReviewInteractor
import app.review.ShowRegisterDialogIfRequired
import app.data.schedule.ScheduleRepository
import app.schedule.selection.DateSelectionViewModel
import app.schedule.selection.ScheduleSelection
import app.model.reminder.ReminderKind
import app.common2.gregorianToJulian
import domain.predefined.AddPredefinedShiftInteractor
import app.uimessage.UiMessageManager

/**
 * Services passed as Provider are only resolved on first use, through the lazy fields below, so
 * building the view model does not create them.
 */
class CalendarViewModel(
    authManager: Provider<AuthManager>,
    private val scheduleRepositoryProvider: Provider<ScheduleRepository>,
    private val prefsProvider: Provider<AppPreferences>,
    private val selectedShiftList: DateSelectionViewModel,
    private val predefinedShiftsRepositoryProvider: Provider<PredefinedShiftsRepository>,
    private val alarmPreferencesProvider: Provider<AlarmPreferences>,
    private val scheduleFactoryProvider: Provider<ScheduleFactory>,
    private val analyticsProvider: Provider<Analytics>,
    private val scheduleSelection: ScheduleSelection,
    private val showRegisterDialogIfRequired: ShowRegisterDialogIfRequired,
    private val logger: Logger,
    private val appReviewInteractor: AppReviewInteractor,
    private val addPredefinedShiftInteractor: AddPredefinedShiftInteractor,
    observeAppStatus: ObserveAppStatus,
    private val appContext: Context,
    private val appCoroutineDispatchers: AppDispatchers,
    private val observeOldVersionPresence: ObserveOldVersionPresence,
) : ViewModel() {
    /**
     * Set inside saveScheduleActual to the schedule that was current just before the latest write,
     * and null until the first write; saveSchedule() with no argument writes it back.
     */
    private var currentSchedule: Schedule? = null
    /**
     * Compared against the current schedule in hasUnsavedChanges and written back by
     * saveCurrentSchedule; it stays null outside action mode.
     */
    private var actionModeSchedule: Schedule? = null

    /**
     * Julian day numbers of the selected cells, as produced by gregorianToJulian and read back by
     * julianToLocalDate.
     */
    val selectedShiftIndices: StateFlow<List<Int>> = selectedShiftList.selectedDatesState

    val selectionModeState: LiveData<SelectionMode> by lazy {
        selectedShiftList.selectionMode.asLiveData()
    }
    /**
     * Because nulls are filtered out, first() on this flow suspends until a schedule and team are
     * selected, so the requireNotNull wrappers around it always pass.
     */
    private val scheduleWithTeamFlow: Flow<Pair<Schedule, String>> by lazy {
        scheduleSelection.selection.filterNotNull()
    }
    /**
     * Emits true while the auth manager reports a signed-in user.
     */
    private val userFlow: Flow<Boolean> by lazy {
        authManager.get().user.map { user -> user != null }
    }
    /**
     * Each of these is resolved from its Provider on first access; for example, analytics is only
     * created at the first tracked event.
     */
    private val scheduleRepository by lazy { scheduleRepositoryProvider.get() }
    private val appPreferences by lazy { prefsProvider.get() }
    private val predefinedShifts by lazy { predefinedShiftsRepositoryProvider.get() }
    private val alarmPreferences by lazy { alarmPreferencesProvider.get() }
    private val analytics by lazy { analyticsProvider.get() }

    /**
     * The field is read at each emission, not when the flow is built. So while actionModeSchedule
     * is null, any non-null selection counts as changed.
     */
    private val hasUnsavedChanges: LiveData<Boolean> = scheduleSelection.selection
        .map { selection -> selection?.first != actionModeSchedule }
        .asLiveData()

    /**
     * Pairs each selected date with its shift for the selected team and drops dates that have no
     * shift. For example, selecting days 10 and 11 when only 10 has a shift yields one entry. With
     * no selection the list is empty.
     */
    val selectedShiftListFlow: LiveData<List<SelectedShiftDate>> = combine(
        selectedShiftList.selectedDatesState,
        scheduleSelection.selection,
    ) { dates, selection ->
        selection?.let { (schedule, team) ->
            dates.mapNotNull { date ->
                schedule.getShift(team, date)?.let { shift -> SelectedShiftDate(date, shift) }
            }
        }.orEmpty()
    }.asLiveData()

    /**
     * Emits null when no date has been clicked or the clicked date has no shift, and emits nothing
     * until a schedule and team have been selected.
     */
    private val currentShiftFlow: Flow<SelectedShiftDate?> = selectedShiftList.lastClicked
        .combine(scheduleWithTeamFlow) { date, (schedule, team) ->
            date?.let {
                schedule.getShift(team, it)?.let { shift -> SelectedShiftDate(date, shift) }
            }
        }

    /**
     * Exposed as a StateFlow so that methods can branch on .value synchronously, without
     * suspending.
     */
    val actionModeFlow: StateFlow<Boolean> by lazy {
        selectedShiftList.selecting
    }

    // True while a shift is being added to the templates.
    private val isSavingTemplate = MutableStateFlow(false)

    /**
     * Effects queued here reach the screen through uiState as id and effect pairs, and they stay
     * there until clearMessage removes them by id.
     */
    private val uiEffectChannel = UiMessageManager<CalendarEffect>()

    /**
     * Assigned in init, because it combines flows declared further down in the class.
     */
    val uiState: StateFlow<CalendarViewState>

    /**
     * Records the user's opt-out in preferences and tracks it.
     */
    fun onImportOldSchedulesDoNotShow() {
        analytics.trackNamed("import_old_dialog_do_not_show")
        appPreferences.oldSchedulesImportDoNotShow = true
    }

    /**
     * This uses the same analytics name that init tracks when the import snackbar is shown.
     */
    fun onImportOldSchedulesClicked() {
        analytics.trackNamed("import_old_suggestion_shown")
        submitUiEffect(CalendarEffect.ShowOldImportDialog)
    }

    /**
     * Ignored while action mode is already on. Otherwise it records that long press was used to
     * start the mode, both as an event and as a user property, and then starts the mode on the
     * pressed date.
     */
    fun onCellLongPressed(date: Int) {
        if (actionModeFlow.value) return

        appPreferences.actionModeShownByLongPress = true
        val source = ActionModeSource.long_click
        analytics.track(
            ActionModeEvent.ActionModeStartEvent(source)
        )
        analytics.setUserProperty(
            UserProperty.ActionModeProperty(source)
        )
        startActionMode(date)
    }

    fun setSelectionMode(selection: SelectionMode) {
        selectedShiftList.changeSelectionMode(selection)
    }

    /**
     * A single shift goes through the scope dialog in case the schedule has a multi-step pattern.
     * Any other count, including zero, is saved date by date.
     */
    fun onShiftsSelected(shifts: List<SelectedShiftDate>) {
        if (shifts.size == 1) {
            saveShiftWithDialog(shifts[0])
        } else {
            saveShifts(shifts)
            PromoEventHelper.getInstance()?.happyMoment()
        }
    }

    fun onAssignShiftToSelected(shift: Shift, saveToTemplate: Boolean) {
        assignShiftToSelected(shift, saveToTemplate)
    }

    /**
     * Removes every pay day with that id. If none match, the copy equals the current schedule, so
     * saveScheduleActual writes nothing.
     */
    fun removePayDay(paydayId: Long) {
        viewModelScope.launch {
            val day = requireNotNull(scheduleWithTeamFlow.first())
            val resultSchedule = day.first.payDays.filterNot {
                it.id == paydayId
            }
            saveScheduleActual(day.first.copy(payDays = resultSchedule))
        }
    }

    /**
     * The target is the first selected date plus times × count − 1. For example, three selected
     * days starting at day 100 with times = 2 give 100 + 5 = 105, and days 100 to 105 then cycle
     * through the three shifts twice. With no selection, nothing happens.
     */
    fun repeatTimes(times: Int) {
        viewModelScope.launch {
            val list = getRepeatedShiftList()
            if (list.isNotEmpty()) {
                val date = times * list.size - 1
                repeatShiftsFromDate(date + list.first().date, list)
            }
        }
    }

    /**
     * The selected shifts are repeated from the earlier to the later of the first selected date
     * and the given date, so the target may lie before the selection.
     */
    fun repeatShiftsToDate(year: Int, month: Int, day: Int) {
        viewModelScope.launch {
            val date = gregorianToJulian(year, month, day)
            val list = getRepeatedShiftList()
            repeatShiftsFromDate(date, list)
        }
    }

    // Restores the schedule remembered when action mode was started.
    fun saveCurrentSchedule() {
        saveSchedule(actionModeSchedule)
    }

    /**
     * The pay day is appended as given; nothing checks whether its id is already present.
     */
    fun addPayDay(payDay: PaymentDay) {
        viewModelScope.launch {
            val resultSchedule = requireNotNull(scheduleWithTeamFlow.first())
            val oldSchedule = resultSchedule.first
            saveScheduleActual(
                oldSchedule.copy(payDays = oldSchedule.payDays + payDay)
            )
        }
    }

    /**
     * The pending reset is flagged before saving. In action mode every selected date takes the
     * shift as an individual save. Otherwise only the first selected date takes it, through the
     * scope dialog. With an empty selection outside action mode, nothing is saved.
     */
    fun assignShiftForCurrentSelection(shift: Shift) {
        logger.log("assignShiftForCurrentSelection")
        selectedShiftList.setPendingReset(true)
        if (actionModeFlow.value) {
            doOnSelectedShiftList { selected ->
                val list: List<SelectedShiftDate> = selected.map {
                    it.copy(shift = shift)
                }
                saveShifts(list)
            }
        } else {
            selectedShiftIndices
                .value
                .firstOrNull()
                ?.let { date ->
                    saveShiftWithDialog(
                        SelectedShiftDate(
                            date = date,
                            shift = shift,
                        )
                    )
                }
        }
    }

    /**
     * A click on the only selected date outside action mode acts on that date's shift, as the
     * preference chooses. Any other click updates the selection first, then opens the templates if
     * the clicked date holds the factory's empty shift and action mode is off.
     */
    fun onCellClicked(date: Int) {
        val selectedDates = selectedShiftIndices.value
        if (selectedDates.size == 1 && selectedDates.contains(date) && !actionModeFlow.value) {
            when (appPreferences.shiftClickAction) {
                ShiftClickAction.OpenTemplates -> {
                    openShiftTemplates()
                }

                ShiftClickAction.OpenPelleVik -> {
                    viewModelScope.launch {
                        currentShiftFlow
                            .first()
                            ?.shift
                            ?.let {
                                submitUiEffect(CalendarEffect.ShowShift(it))
                            }
                    }
                }
            }
        } else {
            val empty = scheduleFactoryProvider.get().emptyShift
            selectedShiftList.onDateClicked(date, appPreferences.selectionMode)
            viewModelScope.launch {
                val schedule = getSchedule()
                val pattern = getTeam()
                if (schedule.getShift(pattern, date) == empty && !actionModeFlow.value) {
                    openShiftTemplates()
                }
            }
        }
    }

    fun onCalendarScrolled(year: Int, month: Int) {
        logger.debug("Scrolled to: $year, $month")
    }

    fun onDismissDialog() {
        submitUiEffect(CalendarEffect.ShowAdditionalInfoDialog)
    }

    /**
     * Moving to the 15th keeps the GoToDate target inside the wanted month whatever the day; the
     * selection is still reset to the exact day. For example, the Julian day for the 3rd of a
     * month scrolls to the 15th of that month.
     */
    fun moveToJulianDay(julianDay: Int) {
        val date = DateUtils2.julianToLocalDate(julianDay).withDayOfMonth(15)
        submitUiEffect(
            CalendarEffect.GoToDate(date)
        )

        selectedShiftList.resetSelectionTo(julianDay)
    }

    /**
     * Runs in a coroutine because clearing a message in the manager has to be called from one.
     */
    fun clearMessage(id: Long) {
        viewModelScope.launch {
            logger.log("clearMessage: $id")
            uiEffectChannel.clearMessage(id)
        }
    }

    /**
     * Same steps as moveToJulianDay for today, except that the selection is reset before the
     * scroll effect is queued.
     */
    fun goToToday() {
        val julian = DateUtils2.todayJulian()
        selectedShiftList.resetSelectionTo(julian)
        val date = DateUtils2.julianToLocalDate(julian).withDayOfMonth(15)
        submitUiEffect(
            CalendarEffect.GoToDate(date)
        )
    }

    /**
     * All selected dates are removed in one folded result, so the change is written once and
     * offers a single undo.
     */
    fun deleteIndividualShifts() {
        viewModelScope.launch {
            val indices = selectedShiftIndices.first()
            var result = getSchedule()
            indices.forEach {
                result = result.removeTeamShift(getTeam(), it)
            }
            saveScheduleActual(result)
        }
    }

    /**
     * The mode name goes into the analytics event before the preference is stored.
     */
    fun setIndicationMode(mode: IndicationMode) {
        val params = bundleOf(
            "mode" to mode.name
        )
        analytics.track(
            IndicationModeEvent(params)
        )
        appPreferences.shiftIndicationMode = mode
    }

    /**
     * Acts only when the id matches the currently selected schedule. It removes that schedule,
     * then sends a disabled AlarmEvent for every team name of each enabled-alarm entry that
     * belongs to it.
     */
    fun deleteSchedule(id: String) {
        viewModelScope.launch {
            val schedule = getSchedule()
            if (schedule.id == id) {
                viewModelScope.launch {
                    scheduleRepository.removeSchedule(schedule)
                    alarmPreferences.enabledAlarms
                        .filter { it.scheduleId == schedule.id }
                        .flatMap { it.teamNames.map { teamName -> AlarmEvent(it.scheduleId, teamName, false) } }
                        .forEach { alarmPreferences.updateAlarm(it) }
                }
            }
        }
    }

    fun selectSchedule(id: String) {
        scheduleSelection.setScheduleId(id)
    }

    /**
     * Queues the id and name of the current schedule; deleteSchedule later takes that id and
     * checks it against the selection again.
     */
    fun onDeleteScheduleClicked() {
        viewModelScope.launch {
            val schedule = getSchedule()
            submitUiEffect(
                CalendarEffect.ShowTextPair(
                    data = Pair(schedule.id, schedule.name)
                )
            )
        }
    }

    fun selectTeam(team: String) {
        scheduleSelection.setTeamName(team)
    }

    /**
     * Snapshots the selected dates with their current shifts and passes them to the action inside
     * a coroutine. Every selected date is expected to have a shift for the team, because the !!
     * throws otherwise.
     */
    fun doOnSelectedShiftList(
        action: suspend (List<SelectedShiftDate>) -> Unit,
    ) {
        viewModelScope.launch {
            val (schedule, pattern) = scheduleWithTeamFlow.first()
            val list = selectedShiftIndices.value.map { index ->
                SelectedShiftDate(
                    date = index,
                    shift = schedule.getShift(pattern, index)!!,
                )
            }
            action(list)
        }
    }

    fun openShiftTemplates() {
        submitUiEffect(CalendarEffect.SetFromTemplate)
    }

    /**
     * Each shift is marked INDIVIDUAL before distinct(), so a pattern shift and an identical
     * individual one count once. The editor opens only when all selected dates hold the same
     * shift; for example, three dates with one shift give one value.
     */
    fun editDistinctShiftFromList() {
        doOnSelectedShiftList { list ->
            val value = list
                .map { shift ->
                    shift.shift.copy(
                        type = ShiftType.INDIVIDUAL
                    )
                }
                .distinct()
            if (value.size == 1) {
                submitUiEffect(
                    CalendarEffect.ShowShift(
                        value.first(),
                    )
                )
            }
        }
    }

    /**
     * Replaces the pay day with the same id in place, keeping the list order; a pay day with that
     * id is expected to exist already.
     */
    fun editPayDay(payDay: PaymentDay) {
        viewModelScope.launch {
            val schedule = requireNotNull(scheduleWithTeamFlow.first()).first
            val resultPayDays = schedule.payDays.toMutableList()
            val index = resultPayDays.indexOfFirst {
                it.id == payDay.id
            }
            resultPayDays[index] = payDay
            saveScheduleActual(
                schedule.copy(
                    payDays = resultPayDays,
                )
            )
        }
    }

    /**
     * Falls back to today when nothing is selected.
     */
    fun startActionModeOnSelectedDate() {
        val date = selectedShiftList.selectedDatesState.value.firstOrNull() ?: DateUtils2.todayJulian()
        startActionMode(date)
    }

    /**
     * Opens the editor for the last clicked date's shift and passes the reminder source along; if
     * that date has no shift, nothing is shown.
     */
    fun editShift(
        source: ReminderKind? = null,
    ) {
        viewModelScope.launch {
            currentShiftFlow
                .first()
                ?.shift
                ?.let { shift ->
                    submitUiEffect(
                        CalendarEffect.ShowShift(shift, source)
                    )
                }
        }
    }

    /**
     * The stop effect goes out first. After 200 ms the selection and the remembered schedule are
     * cleared, and then either the review prompt or the register check is submitted, each with
     * even odds.
     */
    fun stopActionMode() {
        viewModelScope.launch {
            submitUiEffect(CalendarEffect.StopActionMode)
            delay(200)
            selectedShiftList.clearSelection()
            actionModeSchedule = null
            if (Random.nextBoolean()) {
                appReviewInteractor.submit(Unit)
            } else {
                showRegisterDialogIfRequired.submit(System.currentTimeMillis())
            }
        }
    }

    /**
     * Writes with showDialog false, so an undo does not itself offer an undo; a null schedule does
     * nothing. Since each write moves the replaced schedule into currentSchedule, calling this
     * twice in a row switches between the two versions.
     */
    fun saveSchedule(copy: Schedule? = currentSchedule) {
        if (copy != null) {
            saveScheduleActual(copy, false)
        }
    }

    /**
     * Launched so that non-suspending callers can queue effects.
     */
    private fun submitUiEffect(calendarEffect: CalendarEffect) {
        viewModelScope.launch {
            uiEffectChannel.emitMessage(calendarEffect)
        }
    }

    /**
     * The date is selected before the schedule is captured; the start effect is queued after a 200
     * ms delay.
     */
    private fun startActionMode(date: Int) {
        viewModelScope.launch {
            selectedShiftList.selectDate(date)
            // Remembered so that the changes made in action mode can be reverted.
            val result = scheduleWithTeamFlow.first().first
            actionModeSchedule = result
            delay(200)
            submitUiEffect(CalendarEffect.StartActionMode)
        }
    }

    /**
     * Nothing is written when the new schedule equals the current one. Before writing, the current
     * one is kept in currentSchedule, so saveSchedule() with no argument writes back the version
     * from before the latest save. A save that is not itself an undo offers one in a snackbar: in
     * action mode it undoes all of the mode's changes, otherwise this one.
     */
    private fun saveScheduleActual(schedule: Schedule, showDialog: Boolean = true) {
        viewModelScope.launch {
            val previousSchedule = getSchedule()
            if (schedule != previousSchedule) {
                // The write runs in its own coroutine on the io dispatcher, so callers such as
                // saveShifts carry on, updating alarm preferences, without waiting for it to
                // finish.
                viewModelScope.launch(appCoroutineDispatchers.io) {
                    currentSchedule = previousSchedule
                    scheduleRepository.addOrUpdateSchedule(schedule)
                    if (showDialog) {
                        val undo = if (actionModeFlow.value) ScheduleAction.UndoAll else ScheduleAction.Undo
                        submitUiEffect(CalendarEffect.ShowSnackbar(appContext.getString(R.string.schedule_saved), undo))
                        showRegisterDialogIfRequired.submit(System.currentTimeMillis())
                    }
                }
            }
        }
    }

    /**
     * Rewrites every occurrence of this date's pattern position for the team. Alarm preferences
     * are then enabled from the alarms of the shift being saved.
     */
    private fun saveShiftForAllInPattern(
        shift: SelectedShiftDate,
    ) {
        viewModelScope.launch {
            val oldSchedule = getSchedule()
            val pattern = getTeam()
            val scheduleValue = oldSchedule.updateAllShiftsInPattern(
                pattern,
                shift.date,
                shift.shift,
            )
            val oldEnabledAlarms = shift.shift.alarms

            saveScheduleActual(scheduleValue)

            val scheduleId = oldSchedule.id
            updateAlarmPreferences(scheduleId, pattern, oldEnabledAlarms)
        }
    }

    /**
     * Like saveShiftForAllInPattern, but only the single pattern position at this date is changed.
     */
    private fun saveShiftInPattern(
        shift: SelectedShiftDate,
    ) {
        viewModelScope.launch {
            val oldSchedule = getSchedule()
            val pattern = getTeam()
            val scheduleValue = oldSchedule.updateShiftInPattern(
                pattern,
                shift.date,
                shift.shift,
            )

            saveScheduleActual(scheduleValue)

            val scheduleId = oldSchedule.id
            updateAlarmPreferences(scheduleId, pattern, shift.shift.alarms)
        }
    }

    /**
     * When the schedule's pattern has more than one entry, the dialog offers three scopes. Texts
     * and actions are paired by index, so the two lists must keep the same order. A single-entry
     * pattern skips the dialog and saves this date only.
     */
    private fun saveShiftWithDialog(
        shift: SelectedShiftDate,
    ) {
        viewModelScope.launch {
            val schedule = scheduleWithTeamFlow.filterNotNull().first()
            if (schedule.first.pattern.size > 1) {
                val texts = listOf(
                    R.string.shift_for_pattern,
                    R.string.shift_for_all,
                    R.string.only_shift_for_this_date,
                )
                val actions = listOf<() -> Unit>(
                    {
                        saveShiftInPattern(shift)
                        analytics.track(EsEvent.EsSaveFromDialogEvent(PatternEditScope.one_in_pattern))
                    },
                    {
                        saveShiftForAllInPattern(shift)
                        analytics.track(EsEvent.EsSaveFromDialogEvent(PatternEditScope.all_in_pattern))
                    },
                    {
                        saveShifts(listOf(shift))
                        analytics.track(EsEvent.EsSaveFromDialogEvent(PatternEditScope.this_date_only))
                    },
                )
                submitUiEffect(CalendarEffect.ShowSelection(texts to actions))
            } else {
                saveShifts(listOf(shift))
                PromoEventHelper.getInstance()?.happyMoment()
            }
        }
    }

    /**
     * Builds the updated schedule, saves it, then enables alarm preferences if any saved shift has
     * an enabled alarm. An empty list leaves the schedule equal, so nothing is written.
     */
    private fun saveShifts(
        shifts: List<SelectedShiftDate>,
    ) {
        viewModelScope.launch {
            logger.log("save shifts")
            val scheduleValue = prepareScheduleWithUpdatedShifts(shifts)
            saveScheduleActual(scheduleValue)

            val pattern = getTeam()
            val enabledAlarms = shifts.flatMap { it.shift.alarms }

            updateAlarmPreferences(scheduleValue.id, pattern, enabledAlarms)
        }
    }

    /**
     * When two entries share a date, the later one wins. This also turns alarms on in preferences
     * when any given shift has an enabled alarm, before the caller saves the schedule.
     */
    private suspend fun prepareScheduleWithUpdatedShifts(
        shifts: List<SelectedShiftDate>,
    ): Schedule {
        val (schedule, team) = requireNotNull(scheduleWithTeamFlow.first())
        var result = schedule.copy()
        val scheduleId = schedule.id
        var hasEnabledAlarms = false
        shifts.forEach { (date, shift) ->
            result = result.setTeamShift(team, date, shift)
            hasEnabledAlarms = hasEnabledAlarms || shift.alarms.any { it.enabled }
        }
        if (hasEnabledAlarms) {
            alarmPreferences.updateAlarm(AlarmEvent(scheduleId, team, true))
            alarmPreferences.enableAlarms = true
        }
        return result
    }

    /**
     * With one selected date, a date that held a PATTERN shift goes through the scope dialog and
     * any other is saved directly. With several dates, each gets an individual copy. The template
     * is saved separately, after these saves are queued.
     */
    private fun assignShiftToSelected(
        shift: Shift,
        saveShiftToTemplate: Boolean,
    ) {
        logger.log("save shift: $shift")
        doOnSelectedShiftList { selected ->
            if (selected.size == 1) {
                val item = createIndividualShift(selected[0], shift)
                if (selected[0].shift.type == ShiftType.PATTERN) {
                    saveShiftWithDialog(item)
                } else {
                    PromoEventHelper.getInstance()?.happyMoment()
                    saveShifts(listOf(item))
                }
            } else {
                saveShifts(selected.map { option -> createIndividualShift(option, shift) })
            }

            if (saveShiftToTemplate) {
                addShiftToTemplates(shift)
            }
        }
    }

    /**
     * The flag is true while the interactor runs, and uiState shows it as loading.
     */
    private fun addShiftToTemplates(
        shift: Shift,
    ) {
        viewModelScope.launch {
            isSavingTemplate.value = true
            addPredefinedShiftInteractor.execute(shift)
            isSavingTemplate.value = false
        }
    }

    /**
     * Keeps the selected date and marks the new shift INDIVIDUAL, so it is stored as a single-date
     * override.
     */
    private fun createIndividualShift(
        item: SelectedShiftDate,
        shift: Shift,
    ): SelectedShiftDate {
        return SelectedShiftDate(
            date = item.date,
            shift = shift.copy(type = ShiftType.INDIVIDUAL),
        )
    }

    /**
     * Does nothing for a blank schedule id or when no alarm is enabled.
     */
    private fun updateAlarmPreferences(
        scheduleId: String,
        team: String,
        alarms: List<Alarm>,
    ) {
        if (scheduleId.isNotBlank() && alarms.any { it.enabled }) {
            alarmPreferences.enableAlarms = true
            alarmPreferences.updateAlarm(AlarmEvent(scheduleId, team, true))
        }
    }

    /**
     * Suspends until a schedule is selected.
     */
    suspend fun getSchedule(): Schedule {
        return requireNotNull(scheduleWithTeamFlow.first()).first
    }

    suspend fun getTeam(): String {
        return requireNotNull(scheduleWithTeamFlow.first()).second
    }

    /**
     * Sorted so that the first entry is the earliest selected date, which repeatShiftsFromDate
     * takes as the start of the cycle; every selected date needs a shift for the team.
     */
    private suspend fun getRepeatedShiftList(): List<SelectedShiftDate> {
        val teams = selectedShiftIndices.value
        val schedule = getSchedule()
        val pattern = getTeam()
        return teams.sorted().map { date ->
            SelectedShiftDate(
                date = date,
                shift = schedule.getShift(pattern, date)!!,
            )
        }
    }

    /**
     * Fills every day from the lower to the higher of the first date and the target, inclusive,
     * and picks each shift by offset modulo the list size. For example, shifts A and B on days 100
     * and 101 with target 104 give A, B, A, B, A on days 100 to 104. The selection is cleared at
     * once, while the save runs in a coroutine.
     */
    private fun repeatShiftsFromDate(date: Int, repeatedShiftList: List<SelectedShiftDate>) {
        val list = if (repeatedShiftList.isNotEmpty()) {
            val first = repeatedShiftList.first().date
            val min = minOf(first, date)
            val max = maxOf(first, date)
            val insertSize = max - min
            (0..insertSize).map { index ->
                SelectedShiftDate(
                    date = index + min,
                    shift = repeatedShiftList[index % repeatedShiftList.size].shift,
                )
            }
        } else emptyList()
        saveShifts(list)
        selectedShiftList.clearSelection()
    }

    /**
     * Parameter order follows the flows combined in init. The selected-date count is read when a
     * state is built.
     */
    private fun createCalendarViewState(
        isSavingTemplate: Boolean,
        selection: Pair<Schedule, String>,
        currentShift: SelectedShiftDate,
        templates: ShiftTemplatesState,
        uiEffect: Pair<Long, CalendarEffect>?,
        appStatus: AppStatusViewState,
        isFirebaseUser: Boolean,
    ): CalendarViewState = CalendarViewState(
        isFirebaseUser = isFirebaseUser,
        scheduleHasId = selection.first.hasId(),
        loading = isSavingTemplate,
        selectedShift = currentShift.shift,
        teamName = selection.second,
        inActionMode = if (templates.actionMode) {
            // Outside action mode inActionMode stays null; inside it, hasChanges says whether the
            // schedule differs from the one captured when the mode started.
            ActionModeState(selectedShiftIndices.value.size, templates.hasChanges, templates.shifts)
        } else null,
        uiEffect = uiEffect,
        scheduleName = selection.first.name,
        appStatus = appStatus,
    )

    /**
     * Each change of action mode restarts template observation, and each new template list
     * restarts observation of hasUnsavedChanges. This stage emits nothing until all three have
     * produced a value.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun shiftTemplatesState(): Flow<ShiftTemplatesState> =
        actionModeFlow
            .flatMapLatest { actionMode ->
                predefinedShifts.observePredefinedShifts().map { shifts -> actionMode to shifts }
            }
            .flatMapLatest { (actionMode, shifts) ->
                hasUnsavedChanges.asFlow().map { hasChanges ->
                    ShiftTemplatesState(actionMode, shifts, hasChanges)
                }
            }

    /**
     * Until the combined flows first produce a state, subscribers see the default
     * CalendarViewState. WhileSubscribed() with no timeout stops the upstream flows as soon as the
     * last subscriber leaves. App-status observation is started by submitting default Params when
     * collection begins.
     */
    init {
        uiState = combine(
            isSavingTemplate,
            scheduleSelection.selection.filterNotNull(),
            currentShiftFlow.filterNotNull(),
            shiftTemplatesState(),
            uiEffectChannel.messages,
            observeAppStatus.observe()
                .map { status -> AppStatusViewState(status) }
                .onStart { observeAppStatus.submit(ObserveAppStatus.Params()) },
            userFlow,
            ::createCalendarViewState,
        )
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = CalendarViewState(),
            )

        // Each emission queues the register dialog. Submissions come from stopActionMode and from
        // saves that show the undo snackbar.
        viewModelScope.launch {
            showRegisterDialogIfRequired.observe()
                .collect {
                    submitUiEffect(CalendarEffect.ShowRegisterDialog)
                }
        }

        // Submitting default Params at start triggers the check, and only true results pass the
        // filter. Each one queues an indefinite snackbar with an import action and tracks the
        // event. Because it is launched in viewModelScope, this runs for the life of the view
        // model, whether or not uiState has subscribers.
        observeOldVersionPresence.observe()
            .onStart { observeOldVersionPresence.submit(ObserveOldVersionPresence.Params()) }
            .filter { it }
            .onEach {
                submitUiEffect(
                    CalendarEffect.ShowSnackbar(
                        message = appContext.getString(
                            R.string.old_version_data_detected_suggestion,
                            appContext.getString(R.string.menu_reminders),
                        ),
                        action = ScheduleAction.ImportOldSchedulesAction,
                        actionLabel = R.string.import_now,
                        duration = SnackbarDuration.Indefinite,
                    )
                )

                analytics.trackNamed("import_old_suggestion_shown")
            }
            .launchIn(viewModelScope)
    }
}
