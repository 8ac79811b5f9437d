/*
 * Drives a screen that shares one schedule, named by the "scheduleId" saved-state entry, and
 * reports progress through two observables. On creation it checks whether the schedule is already
 * shared and whether the local copy changed since then, and publishes NotShared, Active or Changed
 * in result. The public actions run through withLoading, which posts Loading first and turns any
 * thrown error into an Error result. The sharing itself is handed to ScheduleSharing, whose
 * callbacks fire the one-shot loading event or post a failure.
 */
package pro.lanrorio.shiftschedule.screen.deeplink.sharing

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import resource.Resource
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.repository.auth.AuthRepository
import pro.lanrorio.shiftschedule.repository.auth.uid
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.ProUserRepository
import app.data.schedule.ScheduleRepository
import schedules.ShareScheduleRepository
import livedata.post
import livedata.update
import errors.ShareErrorCode
import errors.ShareException
import errors.toShareException
import sharing.ScheduleSharing
import app.ui2.SingleLiveEvent
import logging.Logger

class ShareScheduleViewModel(
    private val shareScheduleRepository: ShareScheduleRepository,
    private val scheduleRepository: ScheduleRepository,
    private val proUserRepository: ProUserRepository,
    private val context: Context,
    private val savedStateHandle: SavedStateHandle,
    private val authManager: AuthRepository,
    private val billingRepository: BillingRepository,
    private val logger: Logger,
) : ViewModel() {

    /**
     * The initial check and every action write here, so observers see whichever Loading, Success
     * or Error was written last.
     */
    private val resultLiveData = MutableLiveData<Resource<ShareResult>>()

    /**
     * Only ever posted true, by the ScheduleSharing callback or after a deletion.
     */
    private val loadingFlag = SingleLiveEvent<Boolean>()

    init {
        checkImportedSchedule()
    }

    private fun showLoading() = loadingFlag.post(true)

    private suspend fun shareScheduleInternal() {

        val scheduleName = getScheduleName()
        ScheduleSharing.share(
            context = context,
            scheduleName = scheduleName,
            scheduleId = readScheduleId(),
            userId = authManager.uid(),
            onSharing = ::showLoading,
            onSharingFailed = ::postError
        )
    }

    /**
     * Launches block in viewModelScope after posting Loading; a Throwable from block is converted
     * with toShareException and posted as Error rather than escaping the coroutine.
     */
    private fun withLoading(
        block: suspend () -> Unit
    ) = viewModelScope.launch {
        resultLiveData.post(Resource.Loading)
        try {
            block()
        } catch (e: Throwable) {
            postError(e.toShareException())
        }
    }

    private suspend fun checkIfScheduleStillActual(sharedScheduleTime: Long): Boolean {
        val existingSchedule = scheduleRepository.getScheduleInfoOrNull(readScheduleId()) ?: throw ShareException(
            ShareErrorCode.CANT_SHARE_SCHEDULE
        )
        // Equal times count as still actual: with the schedule shared at 1000, a local updateTime
        // of 1000 gives Active, while 1001 gives Changed.
        return existingSchedule.updateTime <= sharedScheduleTime
    }

    private fun checkImportedSchedule() {
        viewModelScope.launch {
            resultLiveData.update(Resource.Loading)
            val result = kotlin.runCatching {
                val user = authManager.getUser().first()
                // A missing or non-Firebase user makes require throw, which runCatching turns into
                // an Error result instead of a sharing state.
                require(user != null && user.isFirebaseUser())
                // A null time from the repository means the schedule has never been shared, so no
                // local lookup is needed.
                when (val sharedScheduleTime = shareScheduleRepository.getSharedScheduleTimeOrNull(readScheduleId())) {
                    // not shared
                    null -> Resource.Success(ShareResult.NotShared)
                    // is shared and is up2date
                    else -> if (checkIfScheduleStillActual(sharedScheduleTime)) {
                        Resource.Success(ShareResult.Active(sharedScheduleTime))
                    } else {
                        // shared, but changed since
                        Resource.Success(ShareResult.Changed(sharedScheduleTime))
                    }
                }
            }
                .getOrElse {
                    Resource.Error(it.toShareException())
                }
            resultLiveData.update(result)
        }
    }

    private fun readScheduleId(): String {
        // Throws when the entry is absent; every lookup and sharing call reads the id through
        // here.
        return requireNotNull(savedStateHandle["scheduleId"])
    }

    private suspend fun getScheduleName(): String {
        val existingSchedule = scheduleRepository.getScheduleInfoOrNull(readScheduleId()) ?: throw ShareException(
            ShareErrorCode.CANT_SHARE_SCHEDULE,
            "Can't share schedule - doesn't exist"
        )
        return existingSchedule.name
    }

    private fun postError(error: ShareException) {
        resultLiveData.post(Resource.Error(error))
    }

    /**
     * Skips the sync and the sharing request and goes straight to ScheduleSharing.
     */
    fun shareOldSchedule() = withLoading {
        shareScheduleInternal()
    }


    fun shareSchedule() = withLoading {

        val hasPro = billingRepository.hasPro()
        // Without pro, the local schedule is first saved through proUserRepository before sharing
        // is requested.
        if (!hasPro) {
            logger.info("Sync schedule before sharing")
            // A schedule that no longer exists makes requireNotNull throw, and withLoading reports
            // it as an Error.
            val existingSchedule = requireNotNull(scheduleRepository.getScheduleById(readScheduleId()))
            proUserRepository.addOrUpdateSchedule(existingSchedule)
        }
        shareScheduleRepository.requestSharing(readScheduleId())
        shareScheduleInternal()
    }


    fun deleteSchedule() = withLoading {
        shareScheduleRepository.deleteSharedSchedule(readScheduleId())
        // Only the loading event fires here, so result keeps the Loading posted by withLoading
        // unless something else writes it later.
        showLoading()
    }

    val result: LiveData<Resource<ShareResult>>
        get() = resultLiveData
    val loadingState: SingleLiveEvent<Boolean>
        get() = loadingFlag

    companion object
}
