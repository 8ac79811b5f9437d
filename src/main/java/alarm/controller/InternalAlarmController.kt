/*
 * Schedules alarms directly through AlarmScheduler rather than through a clock app. resolve
 * normalizes the alarm and schedules an alarm-clock trigger at its time with the factory's
 * external alarm intent. It also schedules a wait wake-up earlier by the waitAlarmServiceTimeout
 * preference. save only logs and cancels the alarm-clock intent built for the given alarm.
 */
package alarm.controller

import androidx.compose.runtime.internal.StabilityInferred
import logging.Logger
import javax.inject.Provider
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.data.schedule.uuid
import pro.lanrorio.shiftschedule.data.utils.formatAlarmTime
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

@StabilityInferred(parameters = 0)
class InternalAlarmController(
    private val intentFactoryProvider: Provider<AlarmIntentFactory>,
    private val alarmManagerDelegate: AlarmScheduler,
    private val appPreferencesProvider: Provider<AppPreferences>,
    private val logger: Logger,
) : AlarmHandler {
    private val preferences by lazy { appPreferencesProvider.get() }
    private val intentFactory by lazy { intentFactoryProvider.get() }

    /**
     * PENDING becomes SET and other states are kept. The flag is always set to false, so
     * ExternalAlarmSetter's early return never skips alarms scheduled here.
     */
    private fun normalizeAlarm(alarmTime: AlarmTime) = alarmTime.let {
        var data = alarmTime
        if (alarmTime.state == AlarmTimeState.PENDING) {
            data = data.copy(state = AlarmTimeState.SET)
        }
        data.copy(setWithExternalAlarm = false)
    }

    private fun scheduleAlarm(alarmTime: AlarmTime): AlarmTime {
        val normalized = normalizeAlarm(alarmTime)
        // save builds the same kind of intent from the factory to cancel this trigger.
        val pending = intentFactory.externalAlarmPendingIntent(normalized)
        alarmManagerDelegate.scheduleAlarmClock(normalized.alarmTimeMs, pending)
        return normalized
    }

    private fun scheduleWaitAlarm(alarmTime: AlarmTime) {
        val pending = intentFactory.waitAlarmPendingIntent(alarmTime)
        // With a timeout of 600000 and an alarm at 07:00, the wait wake-up fires at 06:50.
        val time = alarmTime.alarmTimeMs - preferences.waitAlarmServiceTimeout

        logger.log("Alarm => setWaitAlarmPendingIntent, $time")
        alarmManagerDelegate.schedule(time, pending)
    }

    override suspend fun save(alarmTime: AlarmTime) {
        logger.log("Alarm => clear alarm, ${alarmTime.formatAlarmTime()}")
        val pending = intentFactory.externalAlarmPendingIntent(alarmTime)
        alarmManagerDelegate.cancel(pending)
    }

    override suspend fun resolve(alarmTime: AlarmTime): AlarmTime {
        logger.log("Alarm => setAlarm ${alarmTime.formatAlarmTime()}, uuid: ${alarmTime.uuid}")
        val newAlarmTime = scheduleAlarm(alarmTime)
        // The wait wake-up gets the normalized copy, so its intent carries SET and a false flag.
        scheduleWaitAlarm(newAlarmTime)
        return newAlarmTime
    }
}
