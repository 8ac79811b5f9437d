package pro.lanrorio.shiftschedule.screen.main

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import logging.AppLogger
import app.di2.AppModule
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AlarmPermissionsTest {

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    private val app = ApplicationProvider.getApplicationContext<App>()
    private var screen: ActivityController<MainActivity>? = null

    /** No window is left asking Compose for frames in the next test. */
    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    /** The main screen of a user who has turned alarms on, once the permission checks have reported. */
    private fun openMainWithAlarmsOn(notificationsEnabled: Boolean): MainActivity {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        AlarmPreferences(app, AppModule().getAlarmPrefsName(), AppLogger()).enableAlarms = true
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(notificationsEnabled)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val main = screen!!.get()
        // The permission checks wait three seconds (on background threads) before they report.
        repeat(250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        return main
    }

    @Test
    fun withNotificationsOffTheMainScreenExplainsWhyAlarmsNeedThem() {
        openMainWithAlarmsOn(notificationsEnabled = false)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(app.getString(R.string.alarm_permissions_notification_message) in texts(dialog.window!!.decorView))
    }

    @Test
    fun withNotificationsOnButFullScreenAlarmsNotAllowedTheMainScreenOpensTheAlarmPermissionSettings() {
        // Robolectric's notification manager allows no full-screen intents.
        val main = openMainWithAlarmsOn(notificationsEnabled = true)
        // The schedule-less user's first screen may open before or after it, as the start-up ad's wait ends.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.action }.toList()
        assertTrue(started.toString(), Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM in started)
    }
}
