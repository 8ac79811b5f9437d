/*
 * Routes each schedule operation to one of three backing repositories, chosen from the current
 * user and paid plan. Each suspend method reads the current user once from authManager, picks a
 * repository through getRepository, and delegates the call to it. getSchedules instead follows the
 * user flow, so the list source changes when the user changes.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.common

import com.google.firebase.auth.UserInfo
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import logging.Logger
import pro.lanrorio.shiftschedule.data.LocalUser
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.ScheduleInfo
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository
import app.data.schedule.ScheduleRepository
import javax.inject.Provider

internal class CommonScheduleRepository(
    private val localRepository: Provider<ScheduleRepository>,
    private val partiallySyncRepository: Provider<ScheduleRepository>,
    private val fullSyncRepository: Provider<ScheduleRepository>,
    private val authManager: AuthManager,
    private val billingRepository: BillingRepository,
    private val logger: Logger,
) : ScheduleRepository {

    /**
     * Chooses by the runtime type of the user: a FirebaseUser gets full or partial sync, depending
     * on the first paid plan id emitted; LocalUser gets the local repository; any other user gets
     * null.
     */
    private suspend fun UserInfo.getRepository(): ScheduleRepository? {
        return when (this) {
            is FirebaseUser -> {
                val planId = billingRepository.observePaidPlan().first()

                // A non-blank paid plan selects the full sync repository
                if (planId.isNotBlank()) {
                    fullSyncRepository.get().also {
                        logger.e("Full Sync (Pro) repository provided")
                    }
                } else {
                    partiallySyncRepository.get().also {
                        logger.e("Partially Sync repository provided")
                    }
                }
            }

            LocalUser -> {
                localRepository.get().also {
                    logger.e("Local repository provided")
                }
            }

            else -> null
        }
    }

    /**
     * Throws IllegalArgumentException when no user is signed in or the user type is not matched;
     * operation only names the caller in the message.
     */
    private suspend fun repository(operation: String): ScheduleRepository {
        val userScope = authManager.user.first()
        return userScope?.getRepository()
            ?: throw IllegalArgumentException("No repository provided, message: $operation")
    }

    override suspend fun addOrUpdateSchedule(schedule: Schedule): String? {
        val repository = repository("addOrUpdateSchedule")
        return repository.addOrUpdateSchedule(schedule)
    }

    override suspend fun getScheduleById(id: String): Schedule? {
        return repository("getScheduleById").getScheduleById(id)
    }

    override suspend fun getScheduleInfoOrNull(scheduleId: String): ScheduleInfo? {
        return repository("getScheduleInfoOrNull").getScheduleInfoOrNull(scheduleId)
    }

    @ExperimentalCoroutinesApi
    override fun getSchedules(): Flow<List<Schedule>> =
        authManager.user.flatMapLatest { user ->
            val repository = user?.getRepository()
            // A null or unmatched user yields one empty list instead of an exception;
            // flatMapLatest reselects only on a new user, so a paid plan change alone keeps the
            // previous repository.
            repository?.getSchedules() ?: flow { emit(emptyList()) }
        }

    override suspend fun removeSchedule(schedule: Schedule) {
        repository("remove").removeSchedule(schedule)
    }
}
