/*
 * Drives the app end to end on Robolectric through MainScreenDriver, which runs as a JUnit rule,
 * to check how shift alarms are armed, ring, snooze, are dismissed, missed, disarmed and edited.
 * Most tests first call alarmsOn. It fixes ringsAt to a whole minute some time ahead and turns on
 * alarms for the driver's team in schedule s1. The test then opens a schedule whose every shift
 * carries one alarm at that minute of the day. Results are read from AlarmManager's next alarm
 * clock, the notification shadow, started intents and the driver's database.
 */
package pro.lanrorio.shiftschedule.alarm

import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import app.alarm.settings.AlarmSystemSettingsViewModel
import domain.observe.alarm.PermissionState
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.common2.DateUtils2
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter
import com.afollestad.materialdialogs.list.getListAdapter
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import ixtato.AlarmEditDialog
import kotlinx.coroutines.runBlocking
import android.provider.AlarmClock
import app.di2.AppModule
import logging.AppLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import pro.lanrorio.shiftschedule.alarm.playing.AlarmService
import pro.lanrorio.shiftschedule.alarm.screen.AlarmActivity
import pro.lanrorio.shiftschedule.alarm.wait.WaitAlarmBroadcastReceiver
import org.robolectric.Shadows.shadowOf
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.repository.preferences.AlarmEvent
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.activities.compose.Compose3Activity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AlarmJobsTest {
    /**
     * Declared as a rule so that JUnit applies it around each test; the app and the database used
     * below are both taken from it.
     */
    @get:Rule
    val screen = MainScreenDriver()
    private val app = screen.app
    private val alarmManager = app.getSystemService(AlarmManager::class.java)!!
    /**
     * Its file name comes from AppModule, and the AppPreferences objects built in the tests wrap
     * this same instance.
     */
    private val alarmPreferences = AlarmPreferences(app, AppModule().getAlarmPrefsName(), AppLogger())

    /**
     * Shadow of the system NotificationManager; the tests look up posted notifications in it by
     * id.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** When the alarm that every shift of the schedule carries rings today (or tomorrow). */
    private var ringsAt = 0L

    private fun alarmsOn(minutesAhead: Long) {
        // Rounded down to a whole minute because alarms are set by minute of day: 10:31:42.500
        // plus 120 minutes gives 12:31:00.000, so trigger times can be compared exactly.
        ringsAt = (System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutesAhead)).let { it - it % 60_000 }
        alarmPreferences.enableAlarms = true
        // Sets both the global alarm switch and the team's own switch in schedule s1 before the
        // schedule is opened.
        alarmPreferences.updateAlarm(AlarmEvent("s1", screen.team, true))
    }

    /**
     * The local-time minute of day of ringsAt, the form Alarm takes: 12:31 gives 12 * 60 + 31 =
     * 751.
     */
    private val minuteOfDay get() = Calendar.getInstance().apply { timeInMillis = ringsAt }.let { it[Calendar.HOUR_OF_DAY] * 60 + it[Calendar.MINUTE] }

    /** The user's schedule with an alarm on each of its shifts, ringing so many minutes from now, and its first team's alarms on. */
    private fun openWithAlarms(minutesAhead: Long = 120) {
        alarmsOn(minutesAhead)
        // Every shift in the pattern gets the same single alarm, so whichever shift the team works
        // next rings at ringsAt.
        screen.open(screen.template.copy(pattern = screen.template.pattern.map { it.copy(alarms = listOf(Alarm(minuteOfDay, "Wake up", true))) }))
    }

    /** When the alarm that comes due in ring() was to ring. */
    private var due = 0L

    /**
     * Adds a calendar day rather than a fixed number of milliseconds, so a daylight-saving change
     * in between keeps the same wall-clock time.
     */
    private fun nextDay(time: Long) = Calendar.getInstance().apply { timeInMillis = time; add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis

    /**
     * Class name of the component that a PendingIntent would start, or null for no intent; used to
     * pick a scheduled alarm by its receiver.
     */
    private fun receiverOf(operation: PendingIntent?) = operation?.let { shadowOf(it).savedIntent.component?.className }

    /**
     * An alarm the app armed earlier comes due: AlarmManager delivers it to the app's receiver, and
     * the ringing service that the receiver starts is created as Android would; the phone is locked,
     * lets the app show its alarm screen over others and plays the alarm's sound. The screen's button
     * pulses without end, so frames come only as the test moves the clock.
     */
    private fun ring(): Pair<ServiceController<AlarmService>, AlarmActivity> {
        ShadowSettings.setCanDrawOverlays(true)
        ShadowChoreographer.setPaused(true)
        // Every media file reports a 600000 ms duration and no preparation delay, so the alarm
        // sound keeps playing throughout the test.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        openWithAlarms()
        // Waits until the app has armed its own alarm, so the row written below is added after
        // that arming has run.
        screen.waitFor { alarmManager.nextAlarmClock }
        // Set one second in the past so the row counts as due when the receiver runs; later tests
        // also find this row through due.
        due = System.currentTimeMillis() - 1000
        runBlocking {
            // Written straight into the alarm table in the SET state for the team of schedule s1,
            // so the broadcast below has a due row to act on.
            screen.database.alarmTimeDao.insertOrUpdate(AlarmTime(due, alarm = Alarm(0, "Wake up", true), scheduleId = "s1",
                scheduleName = screen.template.name, teamName = screen.team, state = AlarmTimeState.SET, setWithExternalAlarm = false))
        }
        app.sendBroadcast(Intent(app, AlarmBroadcastReceiver::class.java))
        val started = screen.waitFor { shadowOf(app).nextStartedService }
        assertEquals(AlarmService::class.java.name, started.component?.className)
        // The full-screen notification of the ringing alarm.
        assertEquals(AlarmActivity::class.java.name,
            receiverOfActivity(screen.waitFor { notifications.getNotification(2002) }.fullScreenIntent))
        // Robolectric does not run a started service by itself, so the service is built from the
        // started intent and given onCreate and onStartCommand with flags 0 and start id 1.
        val service = Robolectric.buildService(AlarmService::class.java, started).create().startCommand(0, 1)
        // Waiting here for the activity the service starts lets follow pick up the alarm screen.
        screen.waitFor { shadowOf(app).peekNextStartedActivity() }
        return service to screen.follow(AlarmActivity::class.java)
    }

    private fun receiverOfActivity(intent: PendingIntent) = shadowOf(intent).savedIntent.component?.className

    /** The alarm screen's answer stops the ringing service, which Android then destroys. */
    private fun stopped(service: ServiceController<AlarmService>) {
        // Waits until the service has called stopSelf, then destroys it as the system would after
        // that.
        screen.waitFor { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
    }

    @Test
    fun aShiftAlarmOfAnEnabledTeamIsArmedInAlarmManager() {
        openWithAlarms()
        // An exact match is possible only because alarmsOn rounded ringsAt to a whole minute.
        assertEquals(ringsAt, screen.waitFor { alarmManager.nextAlarmClock }.triggerTime)
    }

    @Test
    fun withTheExternalAlarmPreferenceTheClockAppGetsTheAlarm() {
        // Set before the schedule opens, so the very first arming already goes to the clock app.
        AppPreferences(app, alarmPreferences).useExternalAlarm = true
        openWithAlarms()
        // Drains started activities until one carries ACTION_SET_ALARM, skipping the others; if
        // none has it yet, the result is null and waitFor tries again.
        val set = screen.waitFor { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == AlarmClock.ACTION_SET_ALARM } }
        val time = Calendar.getInstance().apply { timeInMillis = ringsAt }
        assertEquals(time[Calendar.HOUR_OF_DAY], set.getIntExtra(AlarmClock.EXTRA_HOUR, -1))
        assertEquals(time[Calendar.MINUTE], set.getIntExtra(AlarmClock.EXTRA_MINUTES, -1))
        // The clock app's label joins schedule name, team and alarm description as "name, team -
        // Wake up".
        assertEquals("${screen.template.name}, ${screen.team} - Wake up", set.getStringExtra(AlarmClock.EXTRA_MESSAGE))
        // While the clock app holds the alarm, nothing is armed in AlarmManager.
        assertEquals(null, alarmManager.nextAlarmClock)
    }

    @Test
    fun turningATeamOffInManageAlarmsDisarmsItsAlarm() {
        openWithAlarms()
        screen.waitFor { alarmManager.nextAlarmClock }
        // The status strip's next-alarm item opens the alarms screen.
        screen.tap(screen.waitFor { screen.clickableWith(SimpleDateFormat("HH:mm, dd MMM").format(Date(ringsAt))) })
        screen.follow(Compose3Activity::class.java)
        // The label is matched upper-cased, the form in which it is matched on screen.
        screen.tap(screen.button(app.getString(R.string.teams).uppercase()))
        screen.tap(screen.switchBeside(screen.team))
        screen.waitFor { alarmManager.nextAlarmClock == null }
        // The switch's new state is read back from the same preferences file the test wrote in
        // alarmsOn.
        assertFalse(alarmPreferences.getAlarmState("s1", screen.team))
    }

    @Test
    fun theRemindersCancelSkipsTheNextAlarm() {
        openWithAlarms(minutesAhead = 30)
        screen.waitFor { alarmManager.nextAlarmClock }
        // An hour before the alarm, AlarmManager wakes the reminder.
        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).scheduledAlarms
            .first { receiverOf(it.operation) == WaitAlarmBroadcastReceiver::class.java.name })
        // Waits until notification 2003 has actions; the first action is taken as the reminder's
        // cancel.
        val reminder = screen.waitFor { notifications.getNotification(2003)?.takeIf { it.actions?.isNotEmpty() == true } }
        reminder.actions[0].actionIntent.send()
        // Skipping today's alarm leaves the same time on the next day as the next alarm; the
        // waitFor ignores the old trigger until it changes.
        assertEquals(nextDay(ringsAt), screen.waitFor { alarmManager.nextAlarmClock?.triggerTime?.takeIf { it != ringsAt } })
    }

    @Test
    fun theRingingAlarmsSnoozeArmsItAgainForTheSnoozeTime() {
        val (service, alarmScreen) = ring()
        val snoozedAt = System.currentTimeMillis()
        alarmScreen.findViewById<View>(R.id.big_button)!!.performClick()
        stopped(service)
        // The snoozed alarm is told apart from today's regular one by a trigger time other than
        // ringsAt.
        val rings = screen.waitFor { alarmManager.nextAlarmClock?.triggerTime?.takeIf { it != ringsAt } }
        // The new trigger must fall between the snooze delay and ten seconds more after the tap:
        // with a 300000 ms delay, rings - snoozedAt must lie in 300000..310000. The message shows
        // the actual gap.
        assertTrue("${rings - snoozedAt}", rings - snoozedAt - AppPreferences(app, alarmPreferences).alarmSnoozeDelayMs in 0..TimeUnit.SECONDS.toMillis(10))
    }

    @Test
    fun dismissingTheRingingAlarmStopsItUntilTheNextShift() {
        val (service, alarmScreen) = ring()
        alarmScreen.findViewById<View>(R.id.small_button_text)!!.performClick()
        stopped(service)
        // Dismissing also removes the full-screen notification of the ringing alarm.
        assertEquals(null, notifications.getNotification(2002))
        // Done: expired, and then cleared when the app arms its alarms again.
        screen.waitFor { runBlocking { screen.database.alarmTimeDao.getAllNotPlaying() }.takeIf { it.none { it.alarmTimeMs == due } } }
        // Today's regular alarm at ringsAt stays armed; dismissal ends only the alarm that rang.
        assertEquals(ringsAt, alarmManager.nextAlarmClock.triggerTime)
    }

    @Test
    fun aMissedAlarmIsNotifiedAndSwipingItsNotificationAwayClearsIt() {
        // A short play timeout makes the unanswered alarm end by itself without a tap on the
        // screen.
        AppPreferences(app, alarmPreferences).playAlarmTimeout = 2000
        // Nobody answers the ringing alarm until it times out.
        stopped(ring().first)
        // The missed-alarm notification is found as the one with a delete intent, which Android
        // sends when the user swipes a notification away.
        val missed = screen.waitFor { notifications.allNotifications.firstOrNull { it.deleteIntent != null } }
        assertEquals("${screen.template.name}, ${screen.team}", missed.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.alarm_info_text), missed.extras.getString(Notification.EXTRA_TEXT))
        missed.deleteIntent.send()
        // Here the row is matched on originalTimeMs rather than alarmTimeMs, against the same due
        // time.
        screen.waitFor { runBlocking { screen.database.alarmTimeDao.getAllNotPlaying() }.takeIf { it.none { it.originalTimeMs == due } } }
    }

    @Test
    fun theOngoingNotificationShowsTheNextAlarm() {
        openWithAlarms()
        val next = screen.waitFor { notifications.getNotification(2003) }
        assertEquals(app.getString(R.string.next_alarm_time, SimpleDateFormat("HH:mm, dd MMM").format(Date(ringsAt))),
            next.extras.getString(Notification.EXTRA_TEXT))
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away.
        assertTrue(next.flags and Notification.FLAG_ONGOING_EVENT != 0)
    }

    @Test
    fun alarmHealthReportsAMissingPermissionAndOpensItsSetting() {
        // With notifications blocked for the app, the health screen is expected to list that
        // permission as off.
        notifications.setNotificationsEnabled(false)
        screen.open()
        screen.drawer(R.id.menuAlarms)
        val alarms = screen.follow(Compose3Activity::class.java)
        // With no alarm to come, the alarms screen points to the alarm health screen.
        screen.tap(screen.button(app.getString(R.string.alarms_empty_action)))
        // The health screen is followed from the alarms screen, the activity that started it.
        val health = screen.follow(Compose3Activity::class.java, alarms)
        // The state is read straight from the screen's ViewModel, so the check rests on the listed
        // item, not on how it is drawn.
        val state = ViewModelProvider(health)[AlarmSystemSettingsViewModel::class.java].state
        assertFalse(screen.waitFor { state.value.items.filterIsInstance<PermissionState.NotificationState>().firstOrNull() }.enabled)
        screen.tap(screen.button(app.getString(R.string.open_settings).uppercase()))
        // The open-settings button must start the system's notification settings for the app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(health).nextStartedActivity.action)
    }

    @Test
    fun anAlarmAddedToASelectedDaysShiftIsSavedAndArmed() {
        // Only the preferences are set here; the schedule opens with no alarms, and the alarm
        // comes from the dialog below.
        alarmsOn(minutesAhead = 2)
        screen.open()
        // Julian day of the date ringsAt falls on; it picks both the tapped cell and the shift
        // read back at the end.
        val day = DateUtils2.calendarToJulian(Calendar.getInstance().apply { timeInMillis = ringsAt })
        screen.tap(screen.cell(day))
        // The calendar's alarms button opens the selected days' shifts with their alarms.
        screen.tap(screen.actionBar(4))
        val shifts = screen.follow(SecondaryActivity::class.java)
        screen.waitFor { shifts.findViewById<RecyclerView>(R.id.recycler)!!.findViewById<View>(R.id.list_add) }.performClick()
        // The edit dialog is a child fragment of the screen's own fragments, so the search looks
        // one level down.
        val add = screen.waitFor { shifts.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AlarmEditDialog>().singleOrNull() }
        add.time.performClick()
        val picker = screen.waitFor { shifts.supportFragmentManager.findFragmentByTag("time_picker") as TimePickerDialog? }
        // Calls the picker's listener directly with ringsAt's hour and minute: 751 gives 12 and
        // 31, with 0 seconds.
        picker.onTimeSetListener.onTimeSet(picker, minuteOfDay / 60, minuteOfDay % 60, 0)
        add.dialog!!.findViewById<EditText>(R.id.description)!!.text.append("Night shift")
        (add.dialog as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        screen.pump()
        shifts.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_done, 0)
        // Delivers the shifts screen's result to the main activity, which then asks where the
        // change applies.
        screen.returnResult(shifts, screen.main, shifts.intent)
        // The scope dialog: in the pattern, all like it in the pattern, or this date only.
        (screen.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }.getListAdapter() as PlainListDialogAdapter).itemClicked(2)
        // The new alarm is expected last in the day's shift alarms, after any that the shift had
        // before.
        screen.waitFor { assertEquals(Alarm(minuteOfDay, "Night shift", true), screen.stored().getShift(screen.team, day)!!.alarms.last()) }
        // Saving re-arms the alarms, and the new alarm is the next to ring, at ringsAt.
        assertEquals(ringsAt, screen.waitFor { alarmManager.nextAlarmClock }.triggerTime)
    }

    @Test
    fun anAlarmDeletedAfterAnAddWasCancelledIsGoneFromItsShift() {
        openWithAlarms()
        val day = DateUtils2.calendarToJulian(Calendar.getInstance().apply { timeInMillis = ringsAt })
        screen.tap(screen.cell(day))
        screen.tap(screen.actionBar(4))
        val shifts = screen.follow(SecondaryActivity::class.java)
        val list = shifts.findViewById<RecyclerView>(R.id.recycler)!!
        fun dialogs() = shifts.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<AlarmEditDialog>()
        screen.waitFor { list.findViewById<View>(R.id.list_add) }.performClick()
        (screen.waitFor { dialogs().singleOrNull() }.dialog as MaterialDialog).getActionButton(WhichButton.NEGATIVE).performClick()
        screen.waitFor { dialogs().isEmpty().takeIf { it } }
        // The alarm's row opens it for editing; the edit's extra button deletes it.
        var row = screen.row(list, "Wake up").findViewById<View>(R.id.description)!!
        // Climbs from the description text to the nearest ancestor with a click listener, the view
        // that opens the edit.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        // What the list's coroutines throw reaches the thread's handler, with which a device ends the app.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Collects uncaught exceptions instead of letting them reach the old handler; the finally
        // puts that handler back even if the click throws.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            (screen.waitFor { dialogs().singleOrNull() }.dialog as MaterialDialog).getActionButton(WhichButton.NEUTRAL).performClick()
            screen.pump()
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        // The delete must not throw anything onto the thread.
        assertEquals(emptyList<Throwable>(), crashes)
        shifts.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_done, 0)
        screen.returnResult(shifts, screen.main, shifts.intent)
        (screen.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }.getListAdapter() as PlainListDialogAdapter).itemClicked(2)
        // With the delete applied to this date only, that day's shift ends with no alarms at all.
        screen.waitFor { assertEquals(emptyList<Alarm>(), screen.stored().getShift(screen.team, day)!!.alarms) }
    }
}
