package pro.lanrorio.shiftschedule.repository.system

import kotlinx.coroutines.flow.Flow

/**
 * Whether each channel's notifications can be shown, polled every ten seconds.
 */
fun NotificationsEnabledRepository.observeNotificationsEnabled(channels: List<String>): Flow<List<Pair<String, Boolean>>> = isNotificationEnabled(channels, 10000L)
