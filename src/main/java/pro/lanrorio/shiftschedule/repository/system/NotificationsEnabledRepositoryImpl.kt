/*
 * Polls NotificationManagerCompat in an endless flow that emits a list of channel-to-enabled pairs
 * every timeoutMs. It drops any list equal to the one before it, so collectors only see changes.
 */
package pro.lanrorio.shiftschedule.repository.system

import android.os.Build

import androidx.core.app.NotificationManagerCompat

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

internal class NotificationsEnabledRepositoryImpl(
    private val managerCompat: NotificationManagerCompat
) : NotificationsEnabledRepository {

    /**
     * Returns true only when app-wide notifications are on and, from API 26, the channel exists
     * with importance above 0. Below API 26 the app-wide switch alone decides.
     */
    private fun NotificationManagerCompat.areNotificationEnabled(channel: String): Boolean {
        if (!areNotificationsEnabled()) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val channels = notificationChannels
        val channel2 = channels.find { it.id == channel }
        if (channel2 == null || channel2.importance <= 0) return false
        return true
    }

    private fun getNotificationsState(
        channels: List<String>,
    ): List<Pair<String, Boolean>> {
        // An empty list is checked as a single "All" entry against the app-wide switch.
        if (channels.isEmpty()) return listOf("All" to managerCompat.areNotificationsEnabled())
        return channels
            .map { channel ->
                channel to managerCompat.areNotificationEnabled(channel)
            }
    }

    override fun isNotificationEnabled(
        channels: List<String>,
        timeoutMs: Long,
    ): Flow<List<Pair<String, Boolean>>> =
        flow {
            // Runs until the collector cancels; delay is the suspension point where cancellation
            // takes effect.
            while (true) {
                emit(getNotificationsState(channels))
                // For example, polling [a to true] twice yields one emission; a later [a to false]
                // is emitted.
                delay(timeoutMs)
            }
        }.distinctUntilChanged()
}
