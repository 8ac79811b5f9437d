/*
 * Checks that a delivered push message is posted as a notification on the app's info channel. The
 * test builds the messaging action's intent and asks the package manager which service the
 * manifest registers for it. It starts that service through Robolectric, then reads the single
 * notification on the shadow notification manager for its title, text and channel.
 */
package pro.lanrorio.shiftschedule.fcm

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.data.AppNotificationChannel

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun aDeliveredPushMessageShowsItsNotification() {
        val app = screen.app
        // A message as the messaging library hands it to the service the manifest names for its action.
        val message = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
            .putExtra("title", "New templates").putExtra("content", "Try the new four-team rotas")
        // Resolving by action and package finds the service without naming its class, and the !!
        // fails when no service is declared for that action.
        val service = app.packageManager.resolveService(message, 0)!!.serviceInfo.name
        // create runs onCreate, then startCommand hands the intent to onStartCommand with flags 0
        // and start id 1.
        Robolectric.buildService(Class.forName(service).asSubclass(Service::class.java), message).create().startCommand(0, 1)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = shadowOf(manager)
        // singleOrNull gives null both for no notification and for more than one, so only a single
        // posted notification is accepted.
        val shown = screen.waitFor { notifications.allNotifications.singleOrNull() }
        assertEquals("New templates", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Try the new four-team rotas", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals(AppNotificationChannel.INFO_NOTIFICATION.id, shown.channelId)
        // The app made that channel at its start.
        assertEquals(AppNotificationChannel.INFO_NOTIFICATION.id, manager.getNotificationChannel(shown.channelId).id)
    }
}
