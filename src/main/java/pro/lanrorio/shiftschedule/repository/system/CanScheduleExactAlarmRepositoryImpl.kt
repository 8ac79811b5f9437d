/*
 * Exposes a cold flow of whether the app may schedule exact alarms. When the permission is
 * required, collecting registers an ExactAlarmStateReceiver for the permission-state broadcast,
 * emits the current value at once through checkAndSend, and emits again on each broadcast.
 * Otherwise it emits true once. The receiver is unregistered when the collector cancels, and
 * values are produced on the default dispatcher and logged.
 */
package pro.lanrorio.shiftschedule.repository.system

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

import app.common2.AppDispatchers
import common.requiresExactAlarmPermission

import logging.Logger

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

class CanScheduleExactAlarmRepositoryImpl(
    internal val context: Context,
    private val logger: Logger,
    private val appCoroutineDispatchers: AppDispatchers,
) : ExactAlarmRepository {

    override fun canScheduleExactAlarm(): Flow<Boolean> {
        return callbackFlow {
            var receiver: BroadcastReceiver? = null
            if (requiresExactAlarmPermission()) {
                receiver = ExactAlarmStateReceiver(
                    channel = this@callbackFlow,
                    repository = this@CanScheduleExactAlarmRepositoryImpl,
                )
                context.registerReceiver(
                    receiver,
                    IntentFilter(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED),
                )
                // The broadcast only arrives on a change, so without this first read a collector
                // would get no value until the permission flips.
                checkAndSend(context)
            } else {
                // Without the permission exact alarms are always allowed
                trySendBlocking(true)
            }
            // Keeps the flow open until cancellation; the receiver is unregistered only when it
            // was registered.
            awaitClose {
                if (receiver != null) context.unregisterReceiver(receiver)
            }
        }
            .flowOn(appCoroutineDispatchers.defaultDispatcher)
            .onEach {
                logger.info("Can schedule exact alarm: $it")
            }
    }
}
