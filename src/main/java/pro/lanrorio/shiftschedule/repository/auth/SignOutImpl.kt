/*
 * Signs a user out and wipes their per-user local state inside one coroutine on the default
 * dispatcher. It pushes pending schedule updates to Firebase, compares local and remote schedule
 * lists, and stops keeping the remote schedules synced. Only then does it sign out through AuthUI.
 * It then deletes local schedules and clears shifts, user data, alarms, compare settings and
 * selection preferences. It finishes by switching the local user store to anonymous and recording
 * an analytics event.
 */
package pro.lanrorio.shiftschedule.repository.auth

import android.content.Context
import analytics.logEvent
import analytics2.AuthEvent
import app.common2.AppDispatchers
import app.common2.SyncUtils.keepSynced
import app.common2.ScheduleRefs.scheduleRefs
import app.data.schedule.ScheduleRepository
import com.firebase.ui.auth.AuthUI
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DatabaseReference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import logging.Logger
import pro.lanrorio.shiftschedule.data.LocalUserStore
import pro.lanrorio.shiftschedule.repository.compareprefs.ComparePreferences
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsLocal
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.FirebaseScheduleUpdater
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.ProUserRepository

class SignOutImpl(
    private val authUI: dagger.Lazy<AuthUI>,
    private val context: Context,
    private val proUserRepository: ProUserRepository,
    private val dispatchers: AppDispatchers,
    private val firebaseScheduleUpdater: FirebaseScheduleUpdater,
    val alarmPreferences: AlarmPreferences,
    val comparePrefsRepository: ComparePreferences,
    val appPreferences: AppPreferences,
    private val firebaseAnalyticsProvider: dagger.Lazy<FirebaseAnalytics>,
    private val localUserStoreProvider: dagger.Lazy<LocalUserStore>,
    private val rootRef: DatabaseReference,
    private val localScheduleRepository: ScheduleRepository,
    private val predefinedShiftsLocal: PredefinedShiftsLocal,
    private val logger: Logger,
) : SignOutAction {
    /**
     * Both providers are resolved on first use, so these objects are only created once sign-out
     * reaches them.
     */
    private val firebaseAnalytics by lazy { firebaseAnalyticsProvider.get() }
    private val localUserStore by lazy { localUserStoreProvider.get() }

    override suspend fun signOut() {
        withContext(dispatchers.defaultDispatcher) {
            with(logger) {
                // Pushes pending schedule changes first, so the comparison below sees current
                // remote data.
                firebaseScheduleUpdater.update()

                val localSchedules = localScheduleRepository.getSchedules().first()
                val remoteSchedules = proUserRepository.getSchedules().first()

                // A mismatch is only reported through the logger, and sign-out carries on.
                if (localSchedules != remoteSchedules) {
                    error("Local and remote schedules differ on login", IllegalStateException("Local and remote schedules differ"))
                }

                // Turns off keepSynced for each remote schedule while the user is still signed in
                // and the list is still available.
                proUserRepository.getSchedules().first().forEach {
                    keepSynced(scheduleRefs(rootRef, it.id), false)
                }
                // Suspends until AuthUI sign-out completes, so local data is wiped only after that
                // step succeeds.
                authUI.get().signOut(context).await()
                localScheduleRepository.getSchedules().first().forEach {
                    localScheduleRepository.removeSchedule(it)
                    log("schedule ${it.id} removed")
                }
                // Saving an empty list clears the locally stored predefined shifts.
                predefinedShiftsLocal.savePredefinedShifts(emptyList())
                proUserRepository.clear()
                // forget alarms
                alarmPreferences.clear()
                // forget preferences
                comparePrefsRepository.clear()

                appPreferences.currentTeam = ""
                appPreferences.currentSchedule = ""

                // reset register dialog
                appPreferences.registerDialogLastTimeShown = 0
                appPreferences.registerDialogAttempt = 0

                localUserStore.useAnonymous(true)

                // Logged last, after all local state has been reset.
                firebaseAnalytics.logEvent(AuthEvent.SignOutEvent)
            }
        }
    }
}
