/*
 * Sets alarms in the device's clock app through an ACTION_SET_ALARM intent and uses AlarmScheduler
 * wake-ups to revisit each alarm later. resolve switches to the default dispatcher and runs
 * setAlarmTime. That call either returns an already set alarm unchanged, or hands the alarm to the
 * clock app when it is less than 23 hours away. In the second case it also schedules update checks
 * at the alarm time and 3 and 30 minutes after it. Otherwise it marks the alarm PENDING and
 * schedules one check for when the alarm enters that window. Preferences and the intent factory
 * come lazily from their providers on first use.
 */
package alarm.controller

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.AlarmClock
import androidx.compose.runtime.internal.StabilityInferred
import app.common.ext.hourOfDay
import app.common.ext.minute
import app.common2.AppDispatchers
import logging.Logger
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.data.utils.formatAlarmTime
import pro.lanrorio.shiftschedule.data.utils.formatMillisTime
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

@StabilityInferred(parameters = 0)
class ExternalAlarmSetter(
    private val appContext: Context,
    private val alarmManagerDelegate: AlarmScheduler,
    private val appPreferencesProvider: Provider<AppPreferences>,
    private val logger: Logger,
    private val dispatchers: AppDispatchers,
    private val alarmIntentFactoryProvider: Provider<AlarmIntentFactory>
) : AlarmSetter {

    private val preferences by lazy { appPreferencesProvider.get() }
    private val intentFactory by lazy { alarmIntentFactoryProvider.get() }

    /**
     * The result is negative for a time already past, which still counts as inside the 23-hour
     * window in setAlarmTime.
     */
    private fun timeUntil(time: Long) = time - System.currentTimeMillis()

    /**
     * Only the hour and minute of alarmTimeMs, taken in the default time zone, reach the clock
     * app; the date is not passed.
     */
    private fun launchSetAlarmIntent(alarmTime: AlarmTime) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = alarmTime.alarmTimeMs
        val name = "${alarmTime.scheduleName}, ${alarmTime.teamName} - ${alarmTime.alarm.description}"
        // An empty ringtone preference becomes null, so EXTRA_RINGTONE is left out.
        val ringtone: String? = preferences.alarmRingtone.ifEmpty { null }
        val intent = Intent(AlarmClock.ACTION_SET_ALARM).apply {
            putExtra(AlarmClock.EXTRA_MESSAGE, name)
            putExtra(AlarmClock.EXTRA_HOUR, calendar.hourOfDay)
            putExtra(AlarmClock.EXTRA_MINUTES, calendar.minute)
            putExtra(AlarmClock.EXTRA_SKIP_UI, true)
            putExtra(AlarmClock.EXTRA_VIBRATE, preferences.alarmVibration)

            if (ringtone != null) {
                putExtra(AlarmClock.EXTRA_RINGTONE, ringtone)
            }
            // Starting an activity from a non-activity Context such as appContext requires
            // FLAG_ACTIVITY_NEW_TASK.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // When no app handles the intent, the error is only logged, and setAlarmTime still returns
        // the alarm as SET.
        try {
            appContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            logger.error(e, "Set Alarm Error")
        }
    }

    /**
     * The result is true only for a SET alarm whose time is earlier than the next alarm clock
     * AlarmScheduler reports.
     */
    private fun isRealAlarmClockBehind(alarmTime: AlarmTime): Boolean {
        val ret = alarmTime.state == AlarmTimeState.SET &&
                getNextAlarmClockTime() > alarmTime.alarmTimeMs
        logger.log("Alarm => isRealAlarmClockBehind: ret")
        return ret
    }

    private fun getNextAlarmClockTime(): Long {
        // With no next alarm clock, Long.MAX_VALUE makes isRealAlarmClockBehind true for every SET
        // alarm, so such alarms are set again.
        return alarmManagerDelegate.getNextAlarmClock()?.triggerTime ?: Long.MAX_VALUE
    }

    private fun setSystemAlarm(alarmTime: AlarmTime) {
        launchSetAlarmIntent(alarmTime)
    }

    private suspend fun setAlarmTime(alarmTime: AlarmTime): AlarmTime {
        // The early return needs a flag that is true or null. An alarm set by
        // InternalAlarmController carries false, so it is set again here.
        if (alarmTime.state == AlarmTimeState.SET &&
            alarmTime.setWithExternalAlarm != false &&
            !isRealAlarmClockBehind(alarmTime)
        ) {
            return alarmTime
        }

        val state = alarmTime.state
        val time = alarmTime.formatAlarmTime()
        logger.log("Alarm => setAlarm: $state, $time")

        // For example, an alarm 10 hours away gives 36,000,000 ms, which is below 82,800,000 ms,
        // so it is set now. One 30 hours away becomes PENDING.
        val timeleft = timeUntil(alarmTime.alarmTimeMs)

        // Alarms further away stay pending and are re-checked once they fall inside this window
        val oneDayMinusOneHour = TimeUnit.DAYS.toMillis(1) - TimeUnit.HOURS.toMillis(1)
        return if (timeleft < oneDayMinusOneHour) {
            val data = alarmTime.copy(
                state = AlarmTimeState.SET,
                setWithExternalAlarm = true
            )
            setSystemAlarm(data)
            setNextUpdateAlarm(data, data.alarmTimeMs)
            setNextUpdateAlarm(data, data.alarmTimeMs + TimeUnit.MINUTES.toMillis(3))
            setNextUpdateAlarm(data, data.alarmTimeMs + TimeUnit.MINUTES.toMillis(30))

            // delay suspends the coroutine for one second without blocking a default-dispatcher
            // thread.
            delay(1000)
            data
        } else {
            val data = alarmTime.copy(state = AlarmTimeState.PENDING)
            // For an alarm 30 hours away, the check lands 6 h 59 min from now. There 23 h minus 1
            // min remain, so that pass takes the SET branch.
            setNextUpdateAlarm(
                data,
                data.alarmTimeMs - oneDayMinusOneHour + TimeUnit.MINUTES.toMillis(1)
            )
            data
        }
    }

    /**
     * The factory receives both the alarm and nextTime to build the update intent, which is then
     * scheduled for nextTime.
     */
    private fun setNextUpdateAlarm(alarmTime: AlarmTime,nextTime: Long) {
        logger.log("Alarm => setNextUpdateAlarm, ${alarmTime.formatAlarmTime()}, nextUpdateTime: ${formatMillisTime(nextTime)}")
        val pending = intentFactory.updateAlarmPendingIntent(alarmTime, nextTime)
        alarmManagerDelegate.schedule(nextTime, pending)
    }

    override suspend fun resolve(alarmTime: AlarmTime): AlarmTime {
        return withContext(dispatchers.defaultDispatcher) {
            setAlarmTime(alarmTime)
        }
    }
}
