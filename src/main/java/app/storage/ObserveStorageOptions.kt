/*
 * Maps the current user to a stream of SyncState for the storage screen. flatMapLatest restarts
 * the chain on each user value: a missing or non-Firebase user gives NotSignedIn, hasPro() being
 * true gives Pro, and otherwise the sync-finished flag is combined with a per-minute ticker that
 * turns the last schedule update time into relative text. The sync frequency text is rebuilt from
 * remote config on every combined emission.
 */
package app.storage

import android.content.Context
import android.text.format.DateUtils
import app.domain.usecase.AppStatusStrings
import app.domain.usecase.ObservableInteractor
import app.settings2.AppConfig
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.isActive
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository
import pro.lanrorio.shiftschedule.repository.preferences.FlagPreferences
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.RepoSyncer
import java.util.concurrent.TimeUnit

class ObserveStorageOptions(
  private val context: Context,
  private val authManager: AuthManager,
  private val billingRepository: BillingRepository,
  private val repoSyncer: RepoSyncer,
  private val commonPreferences: FlagPreferences,
  private val remoteConfigRepository: AppConfig,
) : ObservableInteractor<Unit, SyncState>() {

  override fun buildFlow(params: Unit): Flow<SyncState> {
    return authManager
      .user
      .flatMapLatest { user ->
        when {
          user == null || !user.isFirebaseUser -> {
            flowOf(SyncState.NotSignedIn as SyncState)
          }

          // hasPro() is checked once per user value, so this branch is chosen again only when the
          // user emits.
          billingRepository.hasPro() -> {
            flowOf(SyncState.Pro as SyncState)
          }
          else -> {
            // combine waits for a first value from both flows, then emits whenever either one
            // changes.
            combine(
              repoSyncer.isFinished(),

              flow {
                if (!currentCoroutineContext().isActive) return@flow
                // The stored time is read once here and again after each delay rather than
                // observed, so a new update shows up within about a minute.
                var lastUpdate = commonPreferences.scheduleUpdated().first()

                while (true) {
                  // A null or non-positive timestamp falls back to now and so displays as the
                  // just-now string.
                  val timeToShow = lastUpdate?.takeIf { it > 0 }
                    ?: System.currentTimeMillis()

                  val textToShow: CharSequence =
                    if (System.currentTimeMillis() - timeToShow < TimeUnit.MINUTES.toMillis(1)) {
                      context.getString(AppStatusStrings.justNow)
                    } else {
                      DateUtils.getRelativeTimeSpanString(
                        timeToShow,
                        System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS,
                      )
                    }

                  emit(textToShow)

                  // The loop runs until cancelled, such as when flatMapLatest switches to a new
                  // user value.
                  delay(TimeUnit.MINUTES.toMillis(1))

                  if (!currentCoroutineContext().isActive) return@flow

                  lastUpdate = commonPreferences.scheduleUpdated().first()
                }
              },
            ) { isSynced, lastSyncTime ->

              SyncState.SyncInfo(
                isSynced = isSynced,
                lastSyncTime = lastSyncTime.toString(),
                syncFrequencyMinutes = formatSyncFrequency(),
              )
            }
          }
        }
      }
  }

  /**
   * Splits the remote-config interval into whole hours and remaining minutes and skips any zero
   * part: 90 gives 1, the hours string, then 30 and the minutes string; 120 gives only the hours
   * part; 0 gives empty text.
   */
  private fun formatSyncFrequency(): String {
    val syncFrequencyMillis =
      TimeUnit.MINUTES.toMillis(remoteConfigRepository.syncFrequencyMinutes)

    val syncFrequencyHours = TimeUnit.MILLISECONDS.toHours(syncFrequencyMillis)

    // Take minutes % 60 to drop the whole hours already counted above
    val syncFrequencyMinutes =
      TimeUnit.MILLISECONDS.toMinutes(syncFrequencyMillis) % 60

    return buildString {
      if (syncFrequencyHours != 0L) {
        append(syncFrequencyHours)
        append(" ")
        append(context.getString(AppStatusStrings.hours))
      }

      if (syncFrequencyMinutes != 0L) {
        if (syncFrequencyHours != 0L) {
          append(" ")
        }

        append(syncFrequencyMinutes)
        append(" ")
        append(context.getString(AppStatusStrings.minutes))
      }
    }
  }
}
