/*
 * Drives a screen for sharing one schedule, whose id is read from the saved state under
 * "scheduleId". On creation it loads the time the schedule was shared and picks what to show: a
 * header if it was never shared, a single item if it has not changed since then, or a range
 * otherwise. Each public action runs through withLoading, which sets Loading, runs the work in
 * viewModelScope and turns any failure into an Error state. Successes are reported once through
 * shareSuccessEvent.
 */
package sharing

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.error.AppException
import app.error.AuthErrorType
import app.error.toAppException
import app.ui2.SingleLiveEvent
import app.common.ext.postLiveValue
import app.common.ext.setLiveValue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.auth.uid
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.ProUserRepository
import app.data.schedule.ScheduleRepository
import app.data.schedule.SharedScheduleStore
import app.common2.UiState

class ShareScheduleViewModel(
    private val shareScheduleRepository: SharedScheduleStore,
    private val scheduleRepository: ScheduleRepository,
    private val proUserRepository: ProUserRepository,
    private val context: Context,
    private val savedStateHandle: SavedStateHandle,
    private val authManager: AuthManager,
    private val billingRepository: BillingRepository,
    private val logger: Logger
) : ViewModel() {

    val shareSuccessEvent = SingleLiveEvent<Boolean>()
    var uiState: LiveData<UiState<ShareItem>> = MutableLiveData()
        private set

    init {
        checkImportedSchedule()
    }

    private fun postError(it: AppException) {
        uiState.setLiveValue(UiState.Error(it))
    }

    private fun notifyShareSuccess() {
        shareSuccessEvent.setLiveValue(true)
    }

    /**
     * The result is not returned: success fires notifyShareSuccess and errors go to postError, so
     * on success uiState is left as withLoading set it, and the screen learns of the share only
     * through shareSuccessEvent.
     */
    private suspend fun shareScheduleInternal() {
        app.invite.shareSchedule(
            context = context,
            scheduleName = getScheduleName(),
            scheduleId = getScheduleId(),
            uid = authManager.uid(),
            onSuccess = { notifyShareSuccess() },
            onError = { postError(it) }
        )
    }

    /**
     * The schedule counts as still current when its info was last updated at or before the shared
     * time. For example, with a shared time of 100, an updateTime of 100 gives true and 101 gives
     * false. Missing info throws CANT_SHARE_SCHEDULE, which checkImportedSchedule turns into an
     * Error state.
     */
    private suspend fun checkIfScheduleStillActual(sharedScheduleTime: Long): Boolean {
        val info =
            scheduleRepository.getScheduleInfoOrNull(getScheduleId()) ?: throw AppException(
                AuthErrorType.CANT_SHARE_SCHEDULE
            )

        return info.updateTime <= sharedScheduleTime
    }

    private fun checkImportedSchedule() {
        viewModelScope.launch {
            uiState.postLiveValue(UiState.Loading)
            val newState: UiState<ShareItem> = try {
                val user = authManager.user.first()
                // require throws when there is no user or the user is not a Firebase user, so the
                // catch below shows an error instead of the share options.
                require(user != null && user.isFirebaseUser)

                val sharedTime = shareScheduleRepository.getSharedScheduleTimeOrNull(getScheduleId())

                when {
                    sharedTime == null -> UiState.Content(ShareItem.Header)
                    checkIfScheduleStillActual(sharedTime) -> UiState.Content(ShareItem.Single(sharedTime))
                    else -> UiState.Content(ShareItem.Range(sharedTime))
                }
            } catch (t: Throwable) {
                UiState.Error(t.toAppException())
            }

            // Posting once after the try/catch means exactly one final state follows Loading,
            // whichever branch ran.
            uiState.postLiveValue(newState)
        }
    }

    private fun getScheduleId(): String {
        // A missing id makes requireNotNull throw. Every caller runs inside a launched block that
        // maps the failure to an Error state.
        return requireNotNull(savedStateHandle.get<String>("scheduleId"))
    }

    private suspend fun getScheduleName(): String {
        val id = getScheduleId()
        return scheduleRepository.getScheduleInfoOrNull(id)?.name ?: throw AppException(
            AuthErrorType.CANT_SHARE_SCHEDULE,
            message = "Can't share schedule - doesn't exist"
        )
    }

    // Shows the loading state, runs the block and reports any failure as an error state.
    private fun withLoading(block: suspend () -> Unit) = viewModelScope.launch {
        uiState.setLiveValue(UiState.Loading)

        // Any Throwable from the block, including requireNotNull failures, is mapped by
        // toAppException into an Error state.
        runCatching {
            block()
        }.onFailure {
            postError(it.toAppException())
        }
    }

    fun shareOldSchedule() = withLoading {
        shareScheduleInternal()
    }

    fun shareSchedule() = withLoading {
        // Without Pro, the local schedule is first written through proUserRepository to sync it
        // before sharing. If no local schedule exists, requireNotNull fails and the action ends in
        // an error.
        if (!billingRepository.hasPro()) {
            logger.info("Sync schedule before sharing")
            proUserRepository.addOrUpdateSchedule(
                requireNotNull(scheduleRepository.getScheduleById(getScheduleId()))
            )
        }
        // Sharing is requested before the invite is sent; if the request throws,
        // shareScheduleInternal never runs.
        shareScheduleRepository.requestSharing(getScheduleId())
        shareScheduleInternal()
    }

    fun deleteSchedule() = withLoading {
        shareScheduleRepository.deleteSharedSchedule(getScheduleId())
        // Deletion fires the same success event as sharing, so observers cannot tell the two
        // apart.
        notifyShareSuccess()
    }

    companion object
}
