/*
 * Declares a stream of channel ids paired with whether notifications are enabled for each.
 */
package pro.lanrorio.shiftschedule.repository.system

import kotlinx.coroutines.flow.Flow

interface NotificationsEnabledRepository {

    fun isNotificationEnabled(channels: List<String>, timeoutMs: Long): Flow<List<Pair<String, Boolean>>>
}
