package pro.lanrorio.shiftschedule.alarm

import android.app.AlarmManager
import android.provider.AlarmClock
import app.di2.AppModule
import logging.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.repository.preferences.AlarmEvent
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AlarmJobsTest {
    private val screen = MainScreenDriver()
    private val app = screen.app
    private val alarmManager = app.getSystemService(AlarmManager::class.java)!!
    private val alarmPreferences = AlarmPreferences(app, AppModule().getAlarmPrefsName(), AppLogger())

    /** Two hours from now, to the minute: when the alarm of every shift of the schedule rings. */
    private val ringsAt = (System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2)).let { it - it % 60_000 }

    /** The user's schedule with an alarm on each of its shifts and its first team's alarms on. */
    private fun openWithAlarms() {
        alarmPreferences.enableAlarms = true
        alarmPreferences.updateAlarm(AlarmEvent("s1", screen.team, true))
        val minuteOfDay = Calendar.getInstance().apply { timeInMillis = ringsAt }.let { it[Calendar.HOUR_OF_DAY] * 60 + it[Calendar.MINUTE] }
        screen.open(screen.template.copy(pattern = screen.template.pattern.map { it.copy(alarms = listOf(Alarm(minuteOfDay, "Wake up", true))) }))
    }

    private fun <T> waitFor(what: () -> T?): T {
        repeat(1000) { what()?.let { return it }; screen.pump(1) }
        fail("timed out")
        throw AssertionError()
    }

    @After
    fun close() = screen.close()

    @Test
    fun aShiftAlarmOfAnEnabledTeamIsArmedInAlarmManager() {
        openWithAlarms()
        assertEquals(ringsAt, waitFor { alarmManager.nextAlarmClock }.triggerTime)
    }

    @Test
    fun withTheExternalAlarmPreferenceTheClockAppGetsTheAlarm() {
        AppPreferences(app, alarmPreferences).useExternalAlarm = true
        openWithAlarms()
        val set = waitFor { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == AlarmClock.ACTION_SET_ALARM } }
        val time = Calendar.getInstance().apply { timeInMillis = ringsAt }
        assertEquals(time[Calendar.HOUR_OF_DAY], set.getIntExtra(AlarmClock.EXTRA_HOUR, -1))
        assertEquals(time[Calendar.MINUTE], set.getIntExtra(AlarmClock.EXTRA_MINUTES, -1))
        assertEquals("${screen.template.name}, ${screen.team} - Wake up", set.getStringExtra(AlarmClock.EXTRA_MESSAGE))
        assertEquals(null, alarmManager.nextAlarmClock)
    }

    @Test
    fun turningATeamOffInManageAlarmsDisarmsItsAlarm() {
        openWithAlarms()
        waitFor { alarmManager.nextAlarmClock }
        // The status strip's next-alarm item opens the alarms screen.
        screen.tap(waitFor { screen.clickableWith(SimpleDateFormat("HH:mm, dd MMM").format(Date(ringsAt))) })
        screen.follow()
        screen.tap(screen.button(app.getString(R.string.teams).uppercase()))
        screen.tap(screen.switchBeside(screen.team))
        waitFor { if (alarmManager.nextAlarmClock == null) true else null }
        assertFalse(alarmPreferences.getAlarmState("s1", screen.team))
    }
}
