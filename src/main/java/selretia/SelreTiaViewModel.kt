/*
 * Loads an imported shared schedule for the signed-in user, shows it as LiveData, and saves it
 * under a name the user picks. On creation, a cold flow emits Loading and then one of three
 * states: an auth error, the shared schedule found by the stored import id, or a not-found error.
 * ScheduleStateForwarder passes each state into scheduleState. saveSchedule reads the Content
 * state, clears the stored import preferences, writes a copy through the repository and selects
 * the returned id. importDone becomes true once the import is dismissed or saved, while a failed
 * save puts an error state into scheduleState.
 */
package selretia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ext.setLiveValue
import app.common2.UiState
import app.data.schedule.ScheduleRepository
import app.data.schedule.SharedScheduleStore
import app.error.AppException
import app.error.AuthErrorType
import app.schedule.selection.ScheduleSelection
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.preferences.FlagPreferences

class SelreTiaViewModel(
    private val preferences: FlagPreferences,
    shareScheduleRepository: SharedScheduleStore,
    private val scheduleRepository: ScheduleRepository,
    private val authManager: AuthManager,
    private val scheduleSelection: ScheduleSelection
) : ViewModel() {

    var scheduleState: LiveData<UiState<Schedule>> = MutableLiveData()
        private set
    /**
     * Stays unset until the import is dismissed or saved successfully, then holds true.
     */
    val importDone: LiveData<Boolean> = MutableLiveData()

    private val scheduleFlow: Flow<UiState<Schedule>> = flow {
        emit(UiState.Loading)
        // Only the first user value is read, so a later sign-in does not rerun this lookup.
        authManager.user.first().let { user ->

            if (user == null || !user.isFirebaseUser) {
                emit(
                    UiState.Error(
                        AppException(
                            AuthErrorType.IMPORT_SCHEDULE_AUTH_REQUIRED,
                            "Auth required to continue"
                        )
                    )
                )
                return@flow
            }

            // A null stored id or a null lookup result falls through both lets to the not-found
            // error.
            preferences.importedSchedule()
                ?.let { shareScheduleRepository.getSharedScheduleOrNull(it) }
                ?.let { emit(UiState.Content(it)) }
                ?: emit(
                    UiState.Error(
                        AppException(
                            AuthErrorType.SCHEDULE_NOT_FOUND,
                            "Schedule not found among shared schedules"
                        )
                    )
                )
        }
    }

    init {
        viewModelScope.launch {
            // Collection runs in viewModelScope, so it stops when the view model is cleared.
            scheduleFlow.collect(ScheduleStateForwarder(this@SelreTiaViewModel))
        }
    }

    private fun clearPreferences() {
        // The writes run in a launched coroutine, so callers return before the preferences are
        // actually cleared.
        viewModelScope.launch {
            preferences.importedSchedule("")
            preferences.selreTiaInviteBy("")
        }
    }

    fun onImportDismissed() {
        clearPreferences()
        importDone.setLiveValue(true)
    }

    fun saveSchedule(name: String) {
        viewModelScope.launch {
            val schedule = (scheduleState.value as UiState.Content<Schedule>).data
            // The copy keeps the imported content but takes the chosen name and the current time.
            val newSchedule =
                schedule.copy(id = "__WRONG_ID__", name = name, timestamp = System.currentTimeMillis())

            // On success the state stays Loading, and importDone signals completion instead.
            scheduleState.setLiveValue(UiState.Loading)
            // Preferences are cleared before the write is tried, so even a failed save drops the
            // stored import id.
            clearPreferences()
            try {
                val id = scheduleRepository.addOrUpdateSchedule(newSchedule)
                // short pause before selecting the newly saved schedule
                delay(500)
                scheduleSelection.setScheduleId(id!!)
                importDone.setLiveValue(true)
            } catch (error: Throwable) {
                // The caught throwable is passed into the AppException along with the save-failure
                // type.
                scheduleState.setLiveValue(
                    UiState.Error(
                        AppException(
                            AuthErrorType.CANT_SAVE_IMPORTED_SCHEDULE,
                            "Can't save imported schedule",
                            error
                        )
                    )
                )
            }

        }
    }
}
