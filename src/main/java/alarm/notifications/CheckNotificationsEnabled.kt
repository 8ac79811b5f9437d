/*
 * Emits whether every alarm notification channel, play and next alarm, is enabled, re-checking
 * each time the alarm preferences flow emits while enableAlarms is true; emissions with alarms
 * disabled are dropped, so no value is produced then. A channel's state is the Boolean in the
 * second slot of its pair. Consecutive equal results are suppressed.
 */
package alarm.notifications

import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.data.AppNotificationChannel
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.repository.system.NotificationsEnabledRepository

/**
 * Provides flow with TRUE if all application alarm notifications are Enabled.
 */
class CheckNotificationsEnabled(
    private val alarmPreferences: AlarmPreferences,
    private val notificationsEnabledRepository: NotificationsEnabledRepository
) : ObservableInteractor<CheckNotificationsEnabled.Params, Boolean>() {

    /**
     * The delay defaults to 3000 and is passed unchanged to the repository's per-channel check.
     */
    class Params(
        val delay: Long = 3000
    )
    private val channelIds: List<String> by lazy {
        listOf(
            AppNotificationChannel.PLAY_ALARM,
            AppNotificationChannel.NEXT_ALARM
        ).map { it.id }
    }

    override fun buildFlow(params: Params): Flow<Boolean> {
        return alarmPreferences.alarmChangedFlow()
            .filter { alarmPreferences.enableAlarms }
            .flatMapLatest {
                notificationsEnabledRepository.isNotificationEnabled(
                    channelIds,
                    params.delay
                )
                    .map { enabledStates -> enabledStates.all { enabledState -> enabledState.second } }
            }.distinctUntilChanged()
    }
}
