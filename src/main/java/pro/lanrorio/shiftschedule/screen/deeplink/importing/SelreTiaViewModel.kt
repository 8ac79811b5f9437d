/*
 * Loads a shared schedule whose id is stored in preferences, and lets a signed-in Firebase user
 * save a renamed copy of it. A cold flow emits Loading and then Content or an Error, and init
 * collects it once into importResult. saveSchedule reads that Content, so it needs a successful
 * load first. Both finishImport and saveSchedule clear the stored import preferences and can set
 * saveSucceeded to true.
 */
package pro.lanrorio.shiftschedule.screen.deeplink.importing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import common.ViewState
import errors.ScheduleError
import errors.ScheduleErrorKind
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.Schedule
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.repository.auth.AuthRepository
import pro.lanrorio.shiftschedule.repository.preferences.PreferencesRepository
import app.data.schedule.ScheduleRepository
import schedules.ShareScheduleRepository
import selection.ScheduleSelection

class SelreTiaViewModel(
  val preferences: PreferencesRepository,
  shareScheduleRepository: ShareScheduleRepository,
  val scheduleRepository: ScheduleRepository,
  val authManager: AuthRepository,
  val scheduleSelection: ScheduleSelection
) : ViewModel() {
  private val mutableImportResult = MutableLiveData<ViewState<Schedule>>()
  val importResult: LiveData<ViewState<Schedule>>
    get() = mutableImportResult

  private val saveSucceededData = MutableLiveData<Boolean>()
  val saveSucceeded: LiveData<Boolean>
    get() = saveSucceededData

  private val scheduleFlow: Flow<ViewState<Schedule>> = flow {
    emit(ViewState.Loading)
    val authUser = authManager.getUser().first()
    // A missing user or a non-Firebase user ends the flow here, before preferences are read.
    if (authUser == null || !authUser.isFirebaseUser) {
      emit(ViewState.Error(
          ScheduleError(
              kind = ScheduleErrorKind.IMPORT_SCHEDULE_AUTH_REQUIRED,
              message = "Auth required to continue"
          )))
      return@flow
    }

    val id = preferences.importedSchedule()
    // A null stored id skips the lookup, so a missing id and an unknown id both give
    // SCHEDULE_NOT_FOUND.
    val schedule = id?.let { shareScheduleRepository.getSharedScheduleOrNull(it) }
    if (schedule != null) {
      emit(ViewState.Content(schedule))
    } else {
      emit(ViewState.Error(ScheduleError(
          kind = ScheduleErrorKind.SCHEDULE_NOT_FOUND ,
          message = "Schedule not found among shared schedules")))
    }
  }

  init {
    // The flow is collected once for each view model, and viewModelScope runs on the main thread,
    // so setting LiveData.value here is allowed.
    viewModelScope.launch { scheduleFlow.collect { mutableImportResult.value = it } }
  }

  private fun clearPreferences() {
    // The clearing runs in its own coroutine, so callers do not wait for it to finish.
    viewModelScope.launch {
      preferences.importedSchedule("")
      preferences.selreTiaInviteBy("")
    }
  }

  fun finishImport() {
    clearPreferences()
    saveSucceededData.value = true
  }

  fun saveSchedule(name: String) {
    viewModelScope.launch {
      // importResult must hold Content here; any other state, null included, makes this cast throw
      // before the try below is reached.
      val scheduleToSave = importResult.value.let { it as ViewState.Content<Schedule> }
          .data.copy(
              id = "__WRONG_ID__",
              name = name,
              lastModified = System.currentTimeMillis())

      // The preferences are cleared before the save starts, so a save that fails still leaves them
      // empty.
      mutableImportResult.value = ViewState.Loading
      clearPreferences()
      try {
        val schedule = scheduleRepository.addOrUpdateSchedule(scheduleToSave)
        // Waits half a second after the repository returns, then selects the schedule the
        // repository returned rather than the local copy.
        delay(500)
        scheduleSelection.selectSchedule(schedule)
        saveSucceededData.value = true
      } catch (e: Throwable) {
        mutableImportResult.value = ViewState.Error(ScheduleError(
            kind = ScheduleErrorKind.CANT_SAVE_IMPORTED_SCHEDULE ,
            message = "Can't save imported schedule",
            cause = e))
      }
    }
  }
}
