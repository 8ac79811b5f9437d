package alarm.controller

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.fasterxml.jackson.databind.ObjectMapper
import compat.pendingIntentFlags
import pro.lanrorio.shiftschedule.alarm.AlarmBroadcastReceiver
import pro.lanrorio.shiftschedule.alarm.UpdateAlarmReceiver
import pro.lanrorio.shiftschedule.alarm.missed.MissedAlarmNotificationDeletedReceiver
import pro.lanrorio.shiftschedule.alarm.playing.AlarmService
import pro.lanrorio.shiftschedule.alarm.screen.AlarmActivity
import pro.lanrorio.shiftschedule.alarm.wait.DisableNextAlarmReceiver
import pro.lanrorio.shiftschedule.alarm.wait.WaitAlarmBroadcastReceiver
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.data.schedule.uuid

/**
 * Returns [PendingIntent] instances for the given [AlarmTime]
 * to be used to build objects such as notifications
 */
class AlarmIntentFactory(
    private val appContext: Context,
    private val mapper: ObjectMapper
) : AlarmPendingIntents {

    /**
     * Returns the given [intent] with [alarmTime] set as an extra in it
     */
    private fun Intent.putAlarmTime(alarmTime: AlarmTime): Intent {
        // The alarm travels as a JSON string under the "alarmTime" key. readAlarmTime must use the
        // same key and mapper to read it back.
        val value = mapper.writeValueAsString(alarmTime)
        return putExtra("alarmTime", value)
    }

    /**
     * Returns a [PendingIntent] that executes a broadcast of the given [intent]
     */
    private fun broadcastPendingIntent(intent: Intent, requestCode: Int=1001): PendingIntent {
        // Every caller here uses the default code 1001. The stop and snooze intents stay apart
        // only because their actions differ. FLAG_UPDATE_CURRENT replaces only the extras.
        return PendingIntent.getBroadcast(appContext, requestCode, intent, pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Returns a new [PendingIntent] for [intent] with a request code of
     * [AlarmTime.uuid] and with [alarmTime] set to the intent as an extra
     */
    private fun alarmPendingIntent(alarmTime: AlarmTime, intent: Intent): PendingIntent {
        // putExtra changes and returns the same intent. Every caller here passes a freshly built
        // one, so nothing shared is modified.
        val alarmIntent = intent.putAlarmTime(alarmTime)

        // Using the uuid as the request code gives one PendingIntent per alarm and target, so
        // cancelling one alarm leaves the others. FLAG_UPDATE_CURRENT swaps in the latest
        // serialized state.
        return PendingIntent.getBroadcast(
            appContext,
            alarmTime.uuid,
            alarmIntent,
            pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Returns a [PendingIntent] to launch the app
     */
    override val setAlarmIntent: PendingIntent
        get() {
            // FLAG_CANCEL_CURRENT invalidates the previously returned PendingIntent on every
            // access. Holders of an older copy can no longer send it.
            return PendingIntent.getActivity(
                appContext,
                112,
                appContext
                    .packageManager
                    .getLaunchIntentForPackage(appContext.packageName),
                pendingIntentFlags() or PendingIntent.FLAG_CANCEL_CURRENT
            )
        }

    /**
     * Returns a [PendingIntent] that broadcasts the stop action
     */
    override val cancelIntent: PendingIntent
        get() = broadcastPendingIntent(stopIntent())

    /**
     * Returns a [PendingIntent] that broadcasts to [DisableNextAlarmReceiver].
     *
     * The intent contains the alarmTime as an extra
     */
    override fun getAlarmIntent(alarmTime: AlarmTime): PendingIntent =
        alarmPendingIntent(
            alarmTime,
            disableNextAlarmIntent()
        )

    /**
     * Returns a one-shot [PendingIntent] that starts the [AlarmActivity]
     */
    override val waitIntent: PendingIntent
        get() {
            val intent = alarmActivityIntent()

            // FLAG_ONE_SHOT lets this be sent only once. Request code 1234 keeps it apart from the
            // app-launch intent.
            return PendingIntent.getActivity(
                appContext,
                1234,
                intent,
                pendingIntentFlags() or PendingIntent.FLAG_ONE_SHOT
            )
        }

    /**
     * Returns a [PendingIntent] that broadcasts the snooze action
     */
    override val updateIntent: PendingIntent get() = broadcastPendingIntent(snoozeIntent())

    /**
     * Returns a [PendingIntent] for [MissedAlarmNotificationDeletedReceiver] with the
     * request code of the [AlarmTime.uuid]. The intent contains the given missed
     * [alarmTime] as an extra
     */
    override fun getRingIntent(alarmTime: AlarmTime): PendingIntent {
        // Throws IllegalArgumentException for any state other than MISSED.
        require(alarmTime.state == AlarmTimeState.MISSED)
        return alarmPendingIntent(alarmTime, missedDeletedIntent())
    }

    /**
     * Returns a new [Intent] to launch [AlarmActivity]
     */
    fun alarmActivityIntent(): Intent {
        val intent = Intent(appContext, AlarmActivity::class.java)
        // Required to start an activity from appContext, which is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        return intent
    }

    /**
     * Returns a new [Intent] to launch [AlarmBroadcastReceiver]
     */
    fun alarmReceiverIntent(): Intent = Intent(appContext, AlarmBroadcastReceiver::class.java)

    /**
     * Returns a [PendingIntent] for [AlarmBroadcastReceiver]; only for alarms
     * that are not set with an external alarm
     */
    fun externalAlarmPendingIntent(alarmTime: AlarmTime): PendingIntent {
        // Only an explicit false passes. Alarms set with an external alarm throw
        // IllegalArgumentException.
        require(alarmTime.setWithExternalAlarm == false)
        return alarmPendingIntent(alarmTime, alarmReceiverIntent())
    }

    /**
     * Returns a new [Intent] to start [AlarmService]
     */
    fun alarmServiceIntent(): Intent = Intent(appContext, AlarmService::class.java)

    /**
     * Returns a new [Intent] to launch [DisableNextAlarmReceiver]
     */
    fun disableNextAlarmIntent(): Intent = Intent(appContext, DisableNextAlarmReceiver::class.java)

    /**
     * Returns a new intent to launch [MissedAlarmNotificationDeletedReceiver]
     */
    fun missedDeletedIntent(): Intent = Intent(appContext, MissedAlarmNotificationDeletedReceiver::class.java)

    /**
     * Returns an intent to launch [UpdateAlarmReceiver] with the provided
     * [alarmTime] set as an extra
     */
    fun updateAlarmIntent(alarmTime: AlarmTime): Intent {
        return Intent(
            appContext,
            UpdateAlarmReceiver::class.java
        ).putAlarmTime(alarmTime)
    }

    /**
     * Returns the snooze action intent
     */
    fun snoozeIntent(): Intent = Intent("pro.lanrorio.shiftschedule.SNOOZE_ALARM_SERVICE_ACTION")

    /**
     * Returns the stop action intent
     */
    fun stopIntent(): Intent = Intent("pro.lanrorio.shiftschedule.STOP_ALARM_SERVICE_ACTION")

    /**
     * Returns a pending intent for launching the receiver
     * to update the provided [alarmTime], using the given [nextTime]
     * for the request code
     */
    fun updateAlarmPendingIntent(
        alarmTime: AlarmTime,
        nextTime: Long
    ): PendingIntent {
        val intent = updateAlarmIntent(alarmTime)

        // The request code comes from nextTime, so each trigger time gets its own PendingIntent.
        // Long.hashCode xors the high and low 32 bits, so for 1000L the code is 1000, and distinct
        // times can still collide.
        return PendingIntent.getBroadcast(
            appContext,
            nextTime.hashCode(),
            intent,
            pendingIntentFlags() or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun waitAlarmIntent(): Intent = Intent(appContext, WaitAlarmBroadcastReceiver::class.java)
    /**
     * Keyed by uuid like the other per-alarm intents. It doesn't clash with them because the
     * target component differs.
     */
    fun waitAlarmPendingIntent(alarmTime: AlarmTime): PendingIntent {
        return alarmPendingIntent(alarmTime, waitAlarmIntent())
    }

    /**
     * Returns the alarm stored as an extra in the given [intent]
     */
    fun readAlarmTime(intent: Intent): AlarmTime {
        // Expects the JSON written by putAlarmTime under the same key.
        val json = intent.getStringExtra("alarmTime")
        return mapper.readValue(json, AlarmTime::class.java)
    }
}
