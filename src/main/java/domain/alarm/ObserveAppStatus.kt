/*
 * Builds a live list of status items for the app's status area from the schedules, the nearest
 * alarm, the alarm health check, the sync state, the signed-in user, the paid-feature check and
 * two badge preferences. Schedule changes are debounced and switched to a single head item: the
 * next alarm when schedules exist, or a "schedule not created" item. That head item is combined
 * with the other sources, and a storage or sync item is added after it. Before anything is
 * combined, the nearest alarm is emitted alone, and repeated equal lists are dropped.
 */
package domain.alarm

import android.content.Context
import app.data.schedule.ScheduleRepository
import app.domain.usecase.AppStatusIcons
import app.domain.usecase.AppStatusStrings
import app.domain.usecase.ObservableInteractor
import com.google.firebase.auth.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import dagger.Lazy
import pro.lanrorio.shiftschedule.data.appstate.AppStatusItem
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository
import pro.lanrorio.shiftschedule.repository.preferences.AlarmTextFormatter
import pro.lanrorio.shiftschedule.repository.preferences.FlagPreferences
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.RepoSyncer

class ObserveAppStatus(
   private val alarmDao: Lazy<AlarmTimeDao>,
   private val scheduleRepository: ScheduleRepository,
   private val repoSyncer: RepoSyncer,
   private val authManager: AuthManager,
   private val billingRepository: BillingRepository,
   private val alarmFormatter: AlarmTextFormatter,
   private val context: Context,
   private val commonPreferences: FlagPreferences,
   private val alarmHealthChecker: AlarmHealthChecker,
) : ObservableInteractor<ObserveAppStatus.Params, List<AppStatusItem>>() {
   override fun buildFlow(params: Params): Flow<List<AppStatusItem>> {
      // The outer combine emits nothing until each of its five sources has emitted at least once,
      // and after that it re-emits on any change.
      return combine(
         scheduleRepository.getSchedules()
            .debounce(params.debounceMillis)
            .flatMapLatest {
               // flatMapLatest cancels the previous alarm or placeholder flow whenever a new
               // schedule list arrives after the debounce.
               schedulesBasedFlow(it)
            },
         repoSyncer.isFinished(),
         authManager.user,
         authManager.user.flatMapLatest { flowOf(billingRepository.hasPro()) },
         combine(
            commonPreferences.storageNonProShown(),
            commonPreferences.storageLocalShown()
         ) { a, b -> a to b }
         ) { statusItem, syncIsFinished, user, hasPro, (showNonProBadge, showLocalBadge) ->
            if (statusItem.iconRes == AppStatusIcons.scheduleNotCreated) {
               // With no schedule, the result is just the placeholder item, and the sync and
               // storage items are left out.
               return@combine listOf(statusItem)
            }

            // For example, a Firebase user without the paid feature whose sync is unfinished gets
            // [NextAlarmTime, BackupIsBeingCreated].
            composeStatusItems(statusItem, syncIsFinished, user, hasPro, showNonProBadge, showLocalBadge).toList()
         }.debounce(params.debounceMillis)
      // Emit the nearest alarm right away, before the combined status is available
      .onStart {
         // Both first() calls suspend until their sources emit, so this early item is delayed
         // until the health check and the alarm query have each produced a value.
         val isHealthy = alarmHealthChecker.isHealthy().first()
         val alarmTime = alarmDao.get().observeNearestAlarm().map {
            AppStatusItem.NextAlarmTime(AppStatusIcons.nextAlarm, alarmFormatter.getFormattedAlarmTime(it), 10, !isHealthy)
         }.first()

         // Because the whole chain ends in distinctUntilChanged, a combined list equal to this
         // early one is not emitted again.
         emit(listOf(alarmTime))
      }.distinctUntilChanged()
   }

   private fun composeStatusItems(
      statusItem: AppStatusItem,
      syncIsFinished: Boolean,
      user: UserInfo?,
      hasPro: Boolean,
      nonProShown: Boolean,
      localShown: Boolean
   ) : List<AppStatusItem> {
      val items = mutableListOf<AppStatusItem>()
      items += statusItem
      // Only a non-null Firebase user gets a sync item; a null user or any other provider gets the
      // local-storage item.
      if (user != null && user.isFirebaseUser)
         // The preference reports whether the badge was already shown, so it is inverted: the
         // badge appears only while it has not yet been shown.
         items += syncStatusItem(hasPro, syncIsFinished, !nonProShown)
      else
         items += localDataItem(!localShown)

      return items
   }

   private fun syncStatusItem(hasPro: Boolean, syncIsFinished: Boolean, showBadgeForNonPro: Boolean) =
      if (hasPro) syncedItem() else cloudSyncItem(syncIsFinished, showBadgeForNonPro)


   private fun localDataItem(showBadge: Boolean) = AppStatusItem.DataIsStoredLocally(
      AppStatusIcons.dataStoredLocally,
      context.getString(AppStatusStrings.dataStoredLocally),
      if (showBadge) 3 else 1,
      showBadge
   )

   /**
    * A finished sync gives the local-and-cloud item, and an unfinished one gives the
    * backup-in-progress item, whose number is fixed at 5 whether or not it is badged.
    */
   private fun cloudSyncItem(syncIsFinished: Boolean, showBadge: Boolean) =
      when (syncIsFinished) {
         true -> AppStatusItem.DataIsStoredLocallyAndToCloud(
            AppStatusIcons.dataStoredLocallyAndCloud,
            context.getString(AppStatusStrings.dataStoredLocallyAndCloud),
            if (showBadge) 3 else 1,
            showBadge
         )
         false -> {
            AppStatusItem.BackupIsBeingCreated(
               AppStatusIcons.backupInProgress,
               context.getString(AppStatusStrings.backupInProgress),
               5,
               showBadge
            )
         }
      }

   private fun syncedItem() = AppStatusItem.DataSynchronized(
      AppStatusIcons.dataSynced,
      context.getString(AppStatusStrings.dataSynced),
      2
   )

   /**
    * An empty list maps to a one-shot placeholder flow, and a non-empty one maps to a flow that
    * re-emits when the nearest alarm or the health state changes.
    */
   private fun schedulesBasedFlow(schedules: List<Schedule>): Flow<AppStatusItem> {
      return when {
         schedules.isNotEmpty() -> {
            combine(
               alarmDao.get().observeNearestAlarm(),
               alarmHealthChecker.isHealthy()
            ) { time, isHealthy ->
               AppStatusItem.NextAlarmTime(
                  AppStatusIcons.nextAlarm,
                  alarmFormatter.getFormattedAlarmTime(time),
                  10,
                  !isHealthy
               )
            }
         }
         else -> flowOf(
            AppStatusItem.ScheduleIsNotCreated(
               AppStatusIcons.scheduleNotCreated,
               context.getString(AppStatusStrings.scheduleNotCreated),
               10,
            )
         )
      }
   }
   
   /**
    * The same debounce is applied twice, once to schedules and once to the combined list, so with
    * the default a schedule change can take up to about 2000 ms to show.
    */
   class Params(val debounceMillis: Long = 1000L)
}
