/*
 * Gathers alarm actions from three sources and passes them through one UiEffects stream to the
 * AlarmEventProcessor: a broadcast receiver for stop and snooze intents, the flip/shake flow and
 * the missed-alarm timeout flow. register() must come before unregister(). It fetches the
 * processor, builds a supervisor scope on the default dispatcher, starts the collectors and
 * registers the receiver. unregister() runs Shutdown inside that scope, then cancels it, and
 * clears the processor and effects only if no later register() has replaced the scope. The methods
 * are synchronized on the instance, which guards these shared fields.
 */
package alarm.playing.events

import alarm.playing.events.AlarmAction.SetAsExpired
import alarm.playing.events.AlarmAction.SetAsMissed
import alarm.playing.events.AlarmAction.SetAsSnoozed
import alarm.playing.events.AlarmAction.Shutdown
import alarm.playing.events.AlarmAction.StopPlayer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import compat.registerReceiverCompat
import app.common2.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.Logger
import dagger.Lazy
import app.uimessage.UiEffects

// Emits multiple alarm actions events
@Suppress("MaxLineLength")
class AlarmEventsReceiver(
    private val context: Context,
    private val dispatchers: AppDispatchers,
    private val eventProcessorProvider: Lazy<AlarmEventProcessor>,
    private val norleVoFlow: Flow<AlarmAction>,
    private val missedAlarmFlow: Flow<Unit>,
    private val logger: Logger
) {

    /**
     * Replaced by each register(); unregister() cancels it only after Shutdown has been processed.
     */
    var scope: CoroutineScope? = null
        private set

    /**
     * The effects collector reads this on every action, so while it is null, actions are skipped.
     */
    var eventProcessor: AlarmEventProcessor? = null
    var actionEffects: UiEffects<AlarmAction>? = null

    private val alarmReceiver = object : BroadcastReceiver() {

        // Each intent is turned into two actions: playback is stopped first, then the alarm state
        // is set.
        override fun onReceive(contextL: Context, intent: Intent) {
            when (intent.action) {
                "pro.lanrorio.shiftschedule.STOP_ALARM_SERVICE_ACTION" -> {
                    submit(StopPlayer)
                    submit(SetAsExpired)
                }
                "pro.lanrorio.shiftschedule.SNOOZE_ALARM_SERVICE_ACTION" -> {
                    submit(StopPlayer)
                    submit(SetAsSnoozed)
                }
            }
        }
    }

    /**
     * All collectors share the given scope, so cancelling it stops them all; because submit is
     * synchronized, submits from these collectors wait until register() returns, and by then
     * actionEffects is assigned.
     */
    private fun observeEvents(scope: CoroutineScope) {
        actionEffects = UiEffects<AlarmAction>(scope).also { uiEffects ->
            scope.launch {
                uiEffects.effects.collect {
                    eventProcessor?.processAction(it)
                }
            }
        }
        scope.launch {
            norleVoFlow.collect { action ->
                submit(action)
            }
        }
        scope.launch {
            missedAlarmFlow.collect {
                // Each emission of the timeout flow becomes one SetAsMissed action.
                submit(SetAsMissed)
            }
        }
    }

    // Shouldn't be called more than once without unregistering first
    @Synchronized
    fun register() {
        logger.e("Alarm => register")
        this.eventProcessor = eventProcessorProvider.get()
        // SupervisorJob keeps a failure in one collector from cancelling the others.
        this.scope = CoroutineScope(SupervisorJob() + dispatchers.defaultDispatcher).also {
            observeEvents(it)
        }
        context.registerReceiverCompat(alarmReceiver, IntentFilter().apply {
            addAction("pro.lanrorio.shiftschedule.STOP_ALARM_SERVICE_ACTION")
            addAction("pro.lanrorio.shiftschedule.SNOOZE_ALARM_SERVICE_ACTION")
        })
    }

    @Synchronized
    fun submit(action: AlarmAction) {
        logger.e("Alarm => submit: $action")
        // Before register() or after an unregister() has completed, this is null and the action is
        // only logged, then dropped.
        actionEffects?.let {
            it.submit(action)
            logger.e("Alarm => submitted: $action")
        }
    }

    @Synchronized
    fun unregister() {
        logger.e("Alarm => unregister()")
        // Also fails once the scope has been cancelled by a completed unregister().
        if (scope?.isActive != true) {
            throw IllegalArgumentException(
                "AlarmEventReceiver is not registered yet. " +
                    "Probably register() method was not called"
            )
        }
        // Captured so that this coroutine acts on this registration's scope and processor even if
        // register() runs again in the meantime.
        val currentScope = scope!!
        val processor = eventProcessor
        currentScope.launch {
            processor!!.processAction(Shutdown)
            // The remaining steps do not suspend, so this coroutine still runs to its end after
            // cancelling its own scope.
            currentScope.cancel()
            synchronized(this@AlarmEventsReceiver) {
                // A register() since then made a new scope (the processor may be the same instance).
                if (scope === currentScope) {
                    eventProcessor = null
                    actionEffects = null
                }
            }
            logger.e("Alarm => Shutdown action processed and everything cancelled")
        }
        // The receiver is removed at once, before Shutdown is processed, so no stop or snooze
        // broadcast is handled after this returns.
        context.unregisterReceiver(alarmReceiver)
    }
}
