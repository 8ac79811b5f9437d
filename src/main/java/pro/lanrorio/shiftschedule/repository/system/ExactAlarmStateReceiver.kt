/*
 * On every broadcast it receives, re-reads the permission through the repository's context and
 * sends the result into the owning callbackFlow.
 */
package pro.lanrorio.shiftschedule.repository.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kotlinx.coroutines.channels.ProducerScope

internal class ExactAlarmStateReceiver(
    private val channel: ProducerScope<Boolean>,
    private val repository: CanScheduleExactAlarmRepositoryImpl,
) : BroadcastReceiver() {
    /**
     * The incoming ctx and intent are ignored.
     */
    override fun onReceive(ctx: Context, intent: Intent?) =
        channel.checkAndSend(repository.context)
}
