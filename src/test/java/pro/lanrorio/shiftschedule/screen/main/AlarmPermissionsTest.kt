/*
 * Checks what the main screen does at start for a user with alarms on and no schedule, depending
 * on the alarm permissions. openMainWithAlarmsOn sets the alarm preference, the notification
 * setting and the notification permission before the screen opens. With notifications off, a
 * dialog explains why alarms need them; with them on, the missing full-screen permission leads to
 * the alarm settings.
 */
package pro.lanrorio.shiftschedule.screen.main

import android.Manifest
import android.app.NotificationManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import logging.AppLogger
import app.di2.AppModule

@RunWith(RobolectricTestRunner::class)
class AlarmPermissionsTest {

    /**
     * Collects the text of every TextView under a view, depth first, so the dialog's message is
     * found wherever its layout puts it.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @get:Rule
    val screen = MainScreenDriver()
    private val app = screen.app

    /** The main screen of a user with no schedule yet who has turned alarms on; the permission checks report later. */
    private fun openMainWithAlarmsOn(notificationsEnabled: Boolean): MainActivity {
        // The preference file name comes from the app module, so the screen reads the same file
        // the test writes.
        AlarmPreferences(app, AppModule().getAlarmPrefsName(), AppLogger()).enableAlarms = true
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(notificationsEnabled)
        // The notification permission is granted in both tests, so only the enabled flag tells
        // them apart.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return screen.open(schedule = null).main
    }

    @Test
    fun withNotificationsOffTheMainScreenExplainsWhyAlarmsNeedThem() {
        openMainWithAlarmsOn(notificationsEnabled = false)
        // The permission checks wait three seconds (on background threads) before they report.
        screen.waitFor {
            val dialog = ShadowDialog.getLatestDialog()
            // isShowing keeps a dismissed dialog from passing the check.
            dialog.isShowing && app.getString(R.string.alarm_permissions_notification_message) in texts(dialog.window!!.decorView)
        }
    }

    /**
     * generateSequence pulls each recorded start until none is left, so the settings request is
     * found whether it came before or after the first screen's own start.
     */
    @Test
    fun withNotificationsOnButFullScreenAlarmsNotAllowedTheMainScreenOpensTheAlarmPermissionSettings() {
        // Robolectric's notification manager allows no full-screen intents.
        val main = openMainWithAlarmsOn(notificationsEnabled = true)
        // The schedule-less user's first screen may open before or after it, as the start-up ad's wait ends.
        screen.waitFor { generateSequence { shadowOf(main).nextStartedActivity }.any { it.action == Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM } }
    }
}
