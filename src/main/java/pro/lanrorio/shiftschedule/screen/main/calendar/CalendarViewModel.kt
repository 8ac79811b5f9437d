/*
 * Backs the calendar screen: it merges the chosen schedule and team, the day selection,
 * action-mode state, queued one-shot UI effects, app status and sign-in state into one
 * CalendarUiState flow, and turns cell clicks, long presses and menu commands into schedule edits.
 * Each edit reads the current schedule and team from scheduleWithTeam, builds a new Schedule value
 * and hands it to saveScheduleActual, which writes it on the IO dispatcher and keeps the prior
 * version for undo. Starting action mode snapshots the schedule so it can be restored later. Alarm
 * preferences are switched on when a saved shift has an enabled alarm.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import analytics2.ActionModeEvent
import analytics2.ActionModeSource
import analytics2.Analytics
import analytics2.IndicationModeEvent
import analytics2.UserProperty

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import appstatus.ObserveAppStatus

import calendarmodel.ShiftDate
import calendarmodel.createCalendarUiState

import calendarui.ActionModeInfo
import calendarui.CalendarUiEffect
import calendarui.CalendarUiState
import calendarui.EditShiftOption

import app.common2.AppDispatchers
import common.dateOfDayIndex
import common.dayIndexOf
import common.todayIndex

import androidx.core.os.bundleOf
import extensions.combineFlows

import indication.IndicationModeManager

import interactor.AppReviewInteractor
import interactor.ShowRegisterDialogIfRequired

import javax.inject.Provider

import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import logging.Logger

import predefined.AddPredefinedShiftInteractor

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.Alarm
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.Schedule
import pro.lanrorio.shiftschedule.data.SelectionMode
import pro.lanrorio.shiftschedule.data.Shift
import pro.lanrorio.shiftschedule.data.ShiftClickAction
import pro.lanrorio.shiftschedule.data.ShiftType
import pro.lanrorio.shiftschedule.data.factory.ScheduleFactory
import pro.lanrorio.shiftschedule.repository.auth.AuthRepository
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsRepository
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.repository.preferences.ScheduleAlarm

import app.data.schedule.ScheduleRepository

import selection.ScheduleSelection
import selection.SelectedShiftList

import uieffect.UiEffectQueue

/**
 * Repositories, preferences, analytics and the indication manager come in as Providers and are
 * resolved lazily below, so none of them is created until a method first touches it.
 */
class CalendarViewModel(
    authManager: Provider<AuthRepository>,
    private val scheduleRepositoryProvider: Provider<ScheduleRepository>,
    private val prefsProvider: Provider<AppPreferences>,
    private val selectedShiftList: SelectedShiftList,
    private val predefinedShiftsRepositoryProvider: Provider<PredefinedShiftsRepository>,
    private val alarmPreferencesProvider: Provider<AlarmPreferences>,
    private val scheduleFactoryProvider: Provider<ScheduleFactory>,
    private val analyticsProvider: Provider<Analytics>,
    private val scheduleSelection: ScheduleSelection,
    private val showRegisterDialogIfRequired: ShowRegisterDialogIfRequired,
    private val logger: Logger,
    private val indicationModeManager: Provider<IndicationModeManager>,
    private val appReviewInteractor: AppReviewInteractor,
    private val addPredefinedShiftInteractor: AddPredefinedShiftInteractor,
    observeAppStatus: ObserveAppStatus,
    private val appContext: Context,
    private val appCoroutineDispatchers: AppDispatchers,
) : ViewModel() {
    // Schedule kept to restore the last change
    private var savedSchedule: Schedule? = null

    // Schedule as it was when the action mode was started
    private var selectedSchedule: Schedule? = null

    /**
     * Indexes of the selected days; read synchronously through .value by several handlers, so it
     * always reflects the latest selection without suspending.
     */
    val selectedShiftIndexes: StateFlow<List<Int>> = selectedShiftList.selectedIndexes()
    val selectionModeLazy: LiveData<SelectionMode> by lazy {
        selectedShiftList.selectionMode().asLiveData()
    }
    /**
     * Pair of the selected schedule and its current team name; distinctUntilChanged stops equal
     * pairs from re-triggering the flows built on it.
     */
    val scheduleWithTeam: Flow<Pair<Schedule, String>> by lazy {
        scheduleSelection.scheduleWithTeam().distinctUntilChanged()
    }
    val isUserAuthorized: Flow<Boolean> by lazy { authManager.get().observeIsAuthorized() }
    val analyticsTracker: Analytics by lazy { analyticsProvider.get() }
    private val alarmPreferences: AlarmPreferences by lazy { alarmPreferencesProvider.get() }
    private val predefinedShiftsRepository: PredefinedShiftsRepository by lazy {
        predefinedShiftsRepositoryProvider.get()
    }
    private val scheduleRepository: ScheduleRepository by lazy { scheduleRepositoryProvider.get() }
    private val appPreferences: AppPreferences by lazy { prefsProvider.get() }

    /**
     * Emits true only while an action-mode snapshot exists and the live schedule no longer equals
     * it, e.g. after a shift was changed during the current action mode.
     */
    private val scheduleLiveData: LiveData<Boolean> = scheduleSelection.scheduleWithTeam()
        .map { (schedule, _) -> selectedSchedule.let { it != null && it != schedule } }
        .asLiveData()
    /**
     * Maps each selected day index to its shift for the current team; the !! means a day with no
     * shift throws a NullPointerException inside the flow.
     */
    val shiftListLiveData: LiveData<List<ShiftDate>> = combine(
        selectedShiftList.selectedDays(),
        scheduleSelection.scheduleWithTeam(),
    ) { days, (schedule, team) ->
        days.map { ShiftDate(it, schedule.getShift(team, it)!!) }
    }.asLiveData()
    /**
     * Emits null when no single day is selected, otherwise that day paired with its shift.
     */
    private val selectedShiftFlow: Flow<ShiftDate?> = selectedShiftList.selectedDay()
        .combine(scheduleWithTeam) { day, (schedule, team) ->
            day?.let { ShiftDate(it, schedule.getShift(team, it)!!) }
        }
    val actionMode: StateFlow<Boolean> by lazy { selectedShiftList.actionMode() }

    // True while a shift is being added to the templates
    private val actionModeActiveState = MutableStateFlow(false)
    private val uiEffectChannel = UiEffectQueue<CalendarUiEffect>()
    /**
     * Rebuilds the whole screen state whenever any of the seven inputs changes; the app status
     * stream first emits the current status so that input has a value at once. Sharing stops when
     * nobody collects, and collectors see an empty CalendarUiState until the first combined value
     * arrives.
     */
    val uiStateFlow: StateFlow<CalendarUiState> = combineFlows(
        actionModeActiveState,
        scheduleSelection.scheduleWithTeam().distinctUntilChanged(),
        selectedShiftFlow.distinctUntilChanged(),
        actionModeInfo(),
        uiEffectChannel.observe(),
        observeAppStatus.observe()
            .map { status -> status.toViewState() }
            .onStart { emit(observeAppStatus.currentStatus().toViewState()) },
        isUserAuthorized,
        ::createCalendarUiState,
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), CalendarUiState())

    /**
     * Forwards every effect from the register-dialog check into the UI effect queue for as long as
     * the view model lives.
     */
    init {
        viewModelScope.launch {
            showRegisterDialogIfRequired.observe()
                .collect { effect -> submitUiEffect(effect) }
        }
    }

    /**
     * Lays the selected shifts out cyclically over every day from the first selected day to
     * lastIndex, in either direction. Example: shifts A, B, C on days 10 to 12 and lastIndex 17
     * give start 10, end 17, so days 10 to 17 get A B C A B C A B. With lastIndex 5 the range
     * becomes 5 to 10 and day 5 gets A. An empty list still calls saveShifts and clears the
     * selection.
     */
    private fun fillShiftRange(lastIndex: Int, shifts: List<ShiftDate>) {
        val list = if (shifts.isNotEmpty()) {
            val firstIndex = shifts.first().day
            val startIndex = min(firstIndex, lastIndex)
            val endIndex = max(firstIndex, lastIndex)
            (0..endIndex - startIndex)
                .map { ShiftDate(it + startIndex, shifts[it % shifts.size].shift) }
        } else {
            emptyList()
        }
        saveShifts(list)
        selectedShiftList.clear()
    }

    /**
     * Writes only when the new schedule differs from the stored one, so no-op edits cost nothing.
     * When showErrors is true the schedule read before the write is stored in savedSchedule after
     * the save, which is what saveScheduleIfNotNull later restores; restores pass false so they
     * don't overwrite that snapshot.
     */
    private fun saveScheduleActual(schedule: Schedule, showErrors: Boolean = true) {
        viewModelScope.launch {
            val currentSchedule = getSchedule()
            if (schedule != currentSchedule) {
                viewModelScope.launch(appCoroutineDispatchers.io) {
                    scheduleRepository.saveSchedule(schedule)
                    if (showErrors) {
                        savedSchedule = currentSchedule
                    }
                }
            }
        }
    }

    /**
     * Applies the shift to every occurrence of that position in the team's pattern rather than
     * just one date, then enables alarms for the schedule if the shift has any enabled alarm.
     */
    private fun saveShiftForAllInPattern(shift: ShiftDate) {
        viewModelScope.launch {
            val oldSchedule = getSchedule()
            val currentTeam = getTeam()
            val newSchedule = oldSchedule
                .updateAllShiftsInPattern(currentTeam, shift.day, shift.shift)
            val alarms = shift.shift.alarms
            saveScheduleActual(newSchedule)
            enableAlarmsFor(oldSchedule.id, currentTeam, alarms)
        }
    }

    /**
     * Changes the pattern entry at this day for the current team, so every date the pattern covers
     * changes with it.
     */
    private fun saveShiftInPattern(shift: ShiftDate) {
        viewModelScope.launch {
            val schedule = getSchedule()
            val currentTeam = getTeam()
            val updatedSchedule =
                schedule.updateShiftInPattern(currentTeam, shift.day, shift.shift)
            saveScheduleActual(updatedSchedule)
            enableAlarmsFor(schedule.id, currentTeam, shift.shift.alarms)
        }
    }

    /**
     * A pattern with more than one entry lets the user choose how far the change reaches; titles
     * and actions are paired by position, so both lists must keep the same order and length.
     * Single-entry patterns skip the choice and change only this date.
     */
    private fun saveShiftWithDialog(shift: ShiftDate) {
        viewModelScope.launch {
            val (schedule) = scheduleWithTeam.distinctUntilChanged().first()
            if (schedule.pattern.size > 1) {
                val titles = listOf(
                    R.string.change_pattern,
                    R.string.change_all_in_pattern,
                    R.string.change_for_date,
                )
                val actions = listOf<() -> Unit>(
                    { saveShiftInPattern(shift) },
                    { saveShiftForAllInPattern(shift) },
                    { saveShifts(listOf(shift)) },
                )
                submitUiEffect(CalendarUiEffect.ChooseShiftChange(titles to actions))
            } else {
                saveShifts(listOf(shift))
            }
        }
    }

    /**
     * The shifts are written into a copy of the schedule, saved, then alarms are enabled if any
     * shift in the list carries an enabled alarm.
     */
    private fun saveShifts(shiftList: List<ShiftDate>) {
        viewModelScope.launch {
            logger.debug("save shifts")
            val updatedSchedule = prepareScheduleWithUpdatedShifts(shiftList)
            saveScheduleActual(updatedSchedule)
            enableAlarmsFor(
                updatedSchedule.id,
                getTeam(),
                shiftList.flatMap {
                    it.shift.alarms
                },
            )
        }
    }

    /**
     * The flag is raised for the whole interactor call, so the UI state can reflect the pending
     * template save.
     */
    private fun addShiftToTemplates(shift: Shift) {
        viewModelScope.launch {
            actionModeActiveState.value = true
            addPredefinedShiftInteractor.execute(shift)
            actionModeActiveState.value = false
        }
    }

    /**
     * A single selected day that came from the pattern goes through the scope dialog; a single
     * individual day or any multi-day selection is overwritten directly. In all cases the stored
     * shift is a copy marked INDIVIDUAL, and the template save is launched after the schedule save
     * has been started.
     */
    private fun assignShiftToSelected(shift: Shift, addToFavourites: Boolean) {
        logger.debug("save shift: $shift")
        doOnSelectedShiftList {
            if (it.size == 1) {
                val item = it[0]
                val shiftDate = copyShiftAsIndividual(item, shift)
                if (item.shift.type == ShiftType.PATTERN) {
                    saveShiftWithDialog(shiftDate)
                } else {
                    saveShifts(listOf(shiftDate))
                }
            } else {
                val shiftList = it.map { item ->
                    copyShiftAsIndividual(item, shift)
                }
                saveShifts(shiftList)
            }
            if (addToFavourites) {
                addShiftToTemplates(shift)
            }
        }
    }

    /**
     * The selection starts first, then the current schedule is snapshotted for
     * selectedScheduleSave, and the ActionModeStarted effect follows 200 ms later.
     */
    private fun startActionMode(index: Int) {
        viewModelScope.launch {
            selectedShiftList.startSelection(index)
            selectedSchedule = scheduleWithTeam.first().first
            delay(200L)
            submitUiEffect(CalendarUiEffect.ActionModeStarted)
        }
    }

    /**
     * Keeps the target day but marks the shift INDIVIDUAL, so it is stored as a per-date override
     * rather than a pattern entry.
     */
    private fun copyShiftAsIndividual(
        item: ShiftDate,
        shift: Shift,
    ): ShiftDate =
        ShiftDate(item.day, shift.copy(type = ShiftType.INDIVIDUAL))

    /**
     * Each effect is queued from its own coroutine in viewModelScope, so callers need not be
     * suspending.
     */
    private fun submitUiEffect(effect: CalendarUiEffect) {
        viewModelScope.launch {
            uiEffectChannel.submit(effect)
        }
    }

    /**
     * A blank schedule id skips everything. Otherwise one enabled alarm in the list is enough to
     * turn on the global alarm flag and register this schedule and team for alarms.
     */
    private fun enableAlarmsFor(scheduleId: String, team: String, alarms: List<Alarm>) {
        if (!scheduleId.isBlank()) {
            val alarmEnabled = alarms.any { alarm -> alarm.enabled }
            if (alarmEnabled) {
                alarmPreferences.enableAlarms = true
                alarmPreferences.updateAlarm(ScheduleAlarm(scheduleId, team, true))
            }
        }
    }

    /**
     * Emits an empty index list whenever action mode is off; flatMapLatest drops the previous
     * inner flow on each change, so stale selections or schedules never reach the UI state.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun actionModeInfo(): Flow<ActionModeInfo> =
        actionMode
            .flatMapLatest { active -> if (active) selectedShiftIndexes else flowOf(emptyList()) }
            .flatMapLatest { indexes ->
                scheduleWithTeam.map { (schedule, _) -> ActionModeInfo(schedule, indexes) }
            }

    /**
     * Selected indexes are sorted first, so the first entry is always the earliest day, which
     * fillShiftRange and repeatTimes rely on.
     */
    private suspend fun getRepeatedShiftList(): List<ShiftDate> {
        val indexes = selectedShiftIndexes.value
        val schedule = getSchedule()
        val team = getTeam()
        return indexes.sorted().map {
            ShiftDate(it, schedule.getShift(team, it)!!)
        }
    }

    /**
     * Shifts are applied in list order, so a later entry for the same day wins. The alarm check
     * stops updating once one enabled alarm is found, and preferences are updated before the
     * schedule is actually saved.
     */
    private suspend fun prepareScheduleWithUpdatedShifts(shiftList: List<ShiftDate>): Schedule {
        val (schedule, currentTeam) = requireNotNull(scheduleWithTeam.first())
        var updatedSchedule = schedule.copy()
        val scheduleId = schedule.id
        var hasAlarms = false
        shiftList.forEach { (day, shift) ->
            updatedSchedule = updatedSchedule.setTeamShift(currentTeam, day, shift)
            if (!hasAlarms) {
                hasAlarms = shift.alarms.any { it.enabled }
            }
        }
        if (hasAlarms) {
            alarmPreferences.updateAlarm(ScheduleAlarm(scheduleId, currentTeam, true))
            alarmPreferences.enableAlarms = true
        }
        return updatedSchedule
    }

    fun assignShift(shift: Shift, addToFavourites: Boolean) {
        assignShiftToSelected(shift, addToFavourites)
    }

    /**
     * An id that matches no pay day leaves the list equal, so saveScheduleActual skips the write.
     */
    fun removePayDay(id: Long) {
        viewModelScope.launch {
            val schedule = requireNotNull(scheduleWithTeam.first()).first
            val payDays = schedule.payDays.filter { payDay ->
                payDay.id != id
            }
            saveScheduleActual(schedule.copy(payDays = payDays))
        }
    }

    /**
     * lastIndex covers the selection times over from its first day. Example: 3 shifts starting at
     * day 10 with times 4 give 3 * 4 - 1 + 10 = 21, so days 10 to 21 get the 3 shifts four times.
     */
    fun repeatTimes(times: Int) {
        viewModelScope.launch {
            val shifts = getRepeatedShiftList()
            if (shifts.isNotEmpty()) {
                val lastIndex = shifts.size * times - 1 + shifts.first().day
                fillShiftRange(lastIndex, shifts)
            }
        }
    }

    /**
     * With no selection the shift list is empty, so the schedule is left unchanged and only the
     * selection is cleared.
     */
    fun repeatToDate(year: Int, month: Int, day: Int) {
        viewModelScope.launch {
            val lastIndex = dayIndexOf(year, month, day)
            val shifts = getRepeatedShiftList()
            fillShiftRange(lastIndex, shifts)
        }
    }

    /**
     * Restores the schedule captured when action mode began; it is saved with showErrors false, so
     * savedSchedule is not replaced.
     */
    fun selectedScheduleSave() {
        saveScheduleIfNotNull(selectedSchedule)
    }

    fun onScrolled(firstPosition: Int, lastPosition: Int) {
        logger.verbose("Scrolled to: $firstPosition, $lastPosition")
    }

    /**
     * The target date is pinned to the 15th, so the effect targets the middle of the month that
     * holds the given day index.
     */
    fun scrollToMonth(position: Int) {
        val date = dateOfDayIndex(position).withDayOfMonth(15)
        submitUiEffect(CalendarUiEffect.ScrollToDate(date))
        selectedShiftList.setVisibleDay(position)
    }

    fun scrollToToday() {
        val today = todayIndex()
        selectedShiftList.setVisibleDay(today)
        val date = dateOfDayIndex(today).withDayOfMonth(15)
        submitUiEffect(CalendarUiEffect.ScrollToDate(date))
    }

    /**
     * The mode name is logged to analytics before the manager applies the mode.
     */
    fun setIndicationMode(mode: IndicationMode) {
        analyticsTracker.track(
            IndicationModeEvent(
                bundleOf(
                    "mode" to mode.name
                )
            )
        )
        indicationModeManager.get().setIndicationMode(mode)
    }

    fun addPayDay(payDay: PaymentDay) {
        viewModelScope.launch {
            val schedule = requireNotNull(scheduleWithTeam.first()).first
            val updatedSchedule = schedule.copy(
                payDays = schedule.payDays + payDay,
            )
            saveScheduleActual(updatedSchedule)
        }
    }

    fun selectSchedule(id: String) {
        scheduleSelection.selectSchedule(id)
    }

    fun selectTeam(team: String) {
        scheduleSelection.selectTeam(team)
    }

    /**
     * Marks the selection as edited first. In action mode every selected day gets the shift as
     * passed, without changing its type; outside it only the first selected index is saved,
     * through the pattern-scope dialog.
     */
    fun assignShiftForCurrentSelection(shift: Shift) {
        logger.debug("assignShiftForCurrentSelection")
        selectedShiftList.setEdited(true)
        if (actionMode.value) {
            doOnSelectedShiftList {
                saveShifts(it.map { item -> item.copy(shift = shift) })
            }
        } else {
            selectedShiftIndexes.value.firstOrNull()?.let {
                saveShiftWithDialog(ShiftDate(it, shift))
            }
        }
    }

    fun openTemplates() {
        submitUiEffect(CalendarUiEffect.OpenTemplates)
    }

    /**
     * Tapping the only selected cell again outside action mode runs the configured click action;
     * any other tap updates the selection synchronously and then, if the tapped day holds the
     * factory's empty shift and action mode is off, opens the templates.
     */
    fun cellClicked(index: Int) {
        val selectedIndexes = selectedShiftIndexes.value
        if (selectedIndexes.size == 1 &&
            selectedIndexes.contains(index) &&
            !actionMode.value
        ) {
            when (appPreferences.shiftClickAction) {
                ShiftClickAction.OpenTemplates -> {
                    openTemplates()
                }

                ShiftClickAction.OpenPelleVik -> {
                    viewModelScope.launch {
                        selectedShiftFlow.first()?.shift?.let {
                            submitUiEffect(CalendarUiEffect.EditShift(it))
                        }
                    }
                }

                else -> Unit
            }
        } else {
            val emptyShift = scheduleFactoryProvider.get().emptyShift
            selectedShiftList.select(index, appPreferences.selectionMode)
            viewModelScope.launch {
                val schedule = getSchedule()
                val shift = schedule.getShift(getTeam(), index)
                if (shift == emptyShift && !actionMode.value) {
                    openTemplates()
                }
            }
        }
    }

    /**
     * Falls back to today's index when nothing is selected.
     */
    fun startActionModeAtSelection() {
        startActionMode(selectedShiftList.selectedIndexes().value.firstOrNull() ?: todayIndex())
    }

    fun dismissDialog() {
        submitUiEffect(CalendarUiEffect.DismissDialog)
    }

    /**
     * Removes the effect with this id from the queue once the UI has handled it.
     */
    fun clearMessage(id: Long) {
        viewModelScope.launch {
            logger.debug("clearMessage: $id")
            uiEffectChannel.clear(id)
        }
    }

    /**
     * The stop effect goes out first, and the selection and snapshot are cleared 200 ms later.
     * Afterwards a coin flip picks either the app review flow or the register dialog check, which
     * receives the current time in milliseconds.
     */
    fun stopActionMode() {
        viewModelScope.launch {
            submitUiEffect(CalendarUiEffect.ActionModeStopped)
            delay(200L)
            selectedShiftList.clear()
            selectedSchedule = null
            if (Random.nextBoolean()) {
                appReviewInteractor.execute(Unit)
            } else {
                showRegisterDialogIfRequired.execute(System.currentTimeMillis())
            }
        }
    }

    /**
     * Removes the current team's per-date shift at each selected index, then saves once; getTeam
     * is read again for every index.
     */
    fun deleteIndividualShifts() {
        viewModelScope.launch {
            val shiftIndexList = selectedShiftIndexes.first()
            var schedule = getSchedule()
            shiftIndexList.forEach {
                schedule = schedule.removeTeamShift(getTeam(), it)
            }
            saveScheduleActual(schedule)
        }
    }

    /**
     * Defaults to the schedule kept by the last saveScheduleActual; null means there is nothing to
     * restore and no save happens.
     */
    fun saveScheduleIfNotNull(schedule: Schedule? = savedSchedule) {
        schedule?.let {
            saveScheduleActual(it, false)
        }
    }

    /**
     * Deletes only when the id still matches the currently selected schedule, so a confirmation
     * for a schedule that is no longer shown does nothing.
     */
    fun deleteSchedule(id: String) {
        viewModelScope.launch {
            val schedule = getSchedule()
            if (schedule.id == id) {
                viewModelScope.launch {
                    scheduleRepository.deleteSchedule(schedule)
                }
            }
        }
    }

    fun deleteScheduleClicked() {
        viewModelScope.launch {
            val schedule = getSchedule()
            submitUiEffect(CalendarUiEffect.ConfirmDeleteSchedule(schedule.id to schedule.name))
        }
    }

    /**
     * Builds the selected days with their current shifts in the order selectedShiftIndexes holds
     * them; a day with no shift throws through the !!.
     */
    fun doOnSelectedShiftList(action: suspend (List<ShiftDate>) -> Unit) {
        viewModelScope.launch {
            val (schedule, currentTeam) = scheduleWithTeam.first()
            val shiftList = selectedShiftIndexes.value.map {
                ShiftDate(it, schedule.getShift(currentTeam, it)!!)
            }
            action(shiftList)
        }
    }

    /**
     * Types are normalised to INDIVIDUAL before distinct, so pattern and individual copies of one
     * shift count once; the editor opens only when exactly one distinct shift remains.
     */
    fun editDistinctShiftFromList() = doOnSelectedShiftList {
        val shifts = it.map { item ->
            item.shift.copy(type = ShiftType.INDIVIDUAL)
        }.distinct()
        if (shifts.size == 1) {
            submitUiEffect(CalendarUiEffect.EditShift(shifts.first()))
        }
    }

    /**
     * Replaces the pay day with the same id at its position; a pay day with that id is expected to
     * exist in the schedule.
     */
    fun editPayDay(payDay: PaymentDay) {
        viewModelScope.launch {
            val schedule = requireNotNull(scheduleWithTeam.first()).first
            val tempList = schedule.payDays.toMutableList()
            val position = tempList.indexOfFirst { it.id == payDay.id }
            tempList[position] = payDay
            saveScheduleActual(schedule.copy(payDays = tempList))
        }
    }

    /**
     * Does nothing when no single day is selected.
     */
    fun editShift(option: EditShiftOption? = null) {
        viewModelScope.launch {
            selectedShiftFlow.first()?.shift?.let {
                submitUiEffect(CalendarUiEffect.EditShift(it, option))
            }
        }
    }

    /**
     * Suspends until scheduleWithTeam emits and returns the schedule from that pair.
     */
    suspend fun getSchedule(): Schedule = requireNotNull(scheduleWithTeam.first()).first

    suspend fun getTeam(): String = requireNotNull(scheduleWithTeam.first()).second

    /**
     * Only starts action mode if it is not already active, recording the long-click source as both
     * an event and a user property.
     */
    fun onCellLongClicked(index: Int) {
        if (!actionMode.value) {
            appPreferences.actionModeShownByLongPress = true
            val source = ActionModeSource.long_click
            analyticsTracker.track(ActionModeEvent.ActionModeStartEvent(source))
            analyticsTracker.setUserProperty(UserProperty.ActionModeProperty(source))
            startActionMode(index)
        }
    }

    fun setSelectionMode(selection: SelectionMode) {
        selectedShiftList.setSelectionMode(selection)
    }

    /**
     * A single shift goes through the pattern-scope dialog; zero or several shifts are saved
     * directly.
     */
    fun editShifts(shifts: List<ShiftDate>) {
        if (shifts.size == 1) {
            saveShiftWithDialog(shifts[0])
        } else {
            saveShifts(shifts)
        }
    }
}
