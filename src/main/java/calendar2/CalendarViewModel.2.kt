/*
 * Builds the calendar screen's state as a single flow by combining the current schedule and team
 * pair, the sign-in flag, shifts derived from the schedule, a progress flag, the selected date
 * held in saved state, queued UI effects and app status into a CalendarViewState. Because combine
 * waits for every source, no view state appears until each input has emitted once, including a
 * stored selected date and a first UI message. Separately, an init-time collector turns false
 * sign-in values into register-dialog effects, and deleteSchedule removes a schedule and disables
 * its alarms off the main thread.
 */
package calendar2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import predefined.getAvailableShifts
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.preferences.AlarmEvent
import ui.calendar.CalendarEffect
import ui.calendar.CalendarViewState
import ui.calendar.InActionMode

/**
 * Created through Factory, which supplies the SavedStateHandle while Hilt injects the other
 * dependencies.
 */
@HiltViewModel(assistedFactory = CalendarViewModel.Factory::class)
open class CalendarViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val logger: Logger,
    private val appStatus: AppStatus,
    private val scheduleRepository: ScheduleRepository,
    private val authRepository: AuthRepository,
    private val alarmPreferences: AlarmPreferences,
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
    private val uiEffectChannel: UiEffectChannel,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(savedStateHandle: SavedStateHandle): CalendarViewModel
    }

    /**
     * Read once, when viewStateFlow and registerDialogFlow are built, so assigning a new flow
     * later affects neither of them.
     */
    var isFirebaseUserFlow = authRepository.isFirebaseUserFlow
    private val showProgress = MutableStateFlow(false)
    /**
     * distinctUntilChanged keeps an equal schedule and team pair from rebuilding the shift list
     * and view state.
     */
    private val scheduleTeamFlow = combine(
        scheduleRepository.schedule,
        authRepository.isFirebaseUserFlow,
        this::getScheduleTeamNamePair
    ).distinctUntilChanged().flowOn(appCoroutineDispatchers.default)

    private val scheduleLiveData = scheduleTeamFlow.map { it.first }

    private val shiftListFlow = scheduleLiveData.map { getAvailableShifts(it, appCoroutineDispatchers.default) }
    private val shiftCountFlow = shiftListFlow.map { it.size }.flowOn(appCoroutineDispatchers.default)

    // Nothing is emitted until a selected date has been stored in the saved state
    private val selectedShiftDateFlow =
        savedStateHandle.getStateFlow<SelectedShiftDate?>(this::class.java.name, null).filterNotNull()
    private val showProgressCombiner =
        combine(shiftCountFlow, showProgress) { count, inProgress -> count to inProgress }

    /**
     * buffer(16) lets up to 16 messages queue ahead of the combine below before the producer
     * suspends.
     */
    private val currentUiMessage: Flow<Pair<Long, CalendarEffect>> = uiEffectChannel.uiMessageFlow.buffer(16)

    // Each count/progress pair is combined with the latest shift lists
    @OptIn(ExperimentalCoroutinesApi::class)
    private val inActionModeViewState: Flow<InActionMode>
        get() = showProgressCombiner.flatMapLatest { (count, inProgress) ->
            combine(shiftListFlow, shiftListFlow) { first, second ->
                InActionMode(count, inProgress, first to second)
            }
        }


    /**
     * Emits whenever any source changes, reusing the latest values of the rest. createViewState
     * receives the seven values in this order.
     */
    val viewStateFlow: Flow<CalendarViewState> =
        combine(showProgress, scheduleTeamFlow, selectedShiftDateFlow,
            inActionModeViewState, currentUiMessage, appStatus.appStatus, isFirebaseUserFlow,
            ::createViewState
        )
            .catch {
                logger.e("Exception in viewStateFlow ${it.localizedMessage}}")
            }.flowOn(appCoroutineDispatchers.default)


    @Suppress("JoinDeclarationAndAssignment")
    val registerDialogFlow: Flow<Unit>

    init {
        // Only a false value of the sign-in flag becomes Unit, so only unregistered users trigger the dialog
        // below.
        registerDialogFlow = isFirebaseUserFlow.filter { !it }.map { }
        // Runs for the life of viewModelScope, so each false emission sends one ShowRegisterDialog
        // effect.
        viewModelScope.launch {
            registerDialogFlow
                .flowOn(appCoroutineDispatchers.default)
                .catch { logger.e("Exception in registerDialogFlow ${it.localizedMessage}") }
                .collect {
                    uiEffectChannel.send(CalendarEffect.ShowRegisterDialog)
                    logger.e("Show Register Dialog")
                }
        }
    }

    /**
     * Returns at once, with no completion signal. For every enabled alarm tied to this schedule's
     * id, one disabled AlarmEvent is written per team name. For example, an alarm with two team
     * names results in two updateAlarm calls.
     */
    fun deleteSchedule(schedule: Schedule) {
        viewModelScope.launch {
            withContext(appCoroutineDispatchers.default) {
                scheduleRepository.removeSchedule(schedule)
                alarmPreferences.getEnabledAlarms()
                    .filter { it.scheduleId == schedule.id }
                    .flatMap {
                        it.teamNames.map { teamName -> AlarmEvent(it.scheduleId, teamName, false) }
                    }
                    .forEach {
                        alarmPreferences.updateAlarm(it)
                    }
            }
        }
    }

}

/**
 * The schedule supplies hasId and the tab name, the pair's second value supplies the team name,
 * and only the shift is taken from the selected date.
 */
private fun createViewState(
    showProgress: Boolean,
    scheduleTeamLiveData: Pair<Schedule, String>,
    selectedShiftDate: SelectedShiftDate,
    inActionMode: InActionMode,
    uiMessage: Pair<Long, CalendarEffect>,
    appStatusViewState: AppStatusViewState,
    isFirebaseUser: Boolean
): CalendarViewState = CalendarViewState(
    isFirebaseUser = isFirebaseUser,
    hasId = scheduleTeamLiveData.first.hasId(),
    showProgress = showProgress,

    selectedShift = selectedShiftDate.shift,
    scheduleTeamName = scheduleTeamLiveData.second,
    inActionMode = inActionMode,
    currentUiMessage = uiMessage,
    scheduleTabs = scheduleTeamLiveData.first.name,
    appStatus = appStatusViewState
)
