/*
 * On app startup, this launches a coroutine in the app scope. It first deletes the notification
 * channels whose IDs were passed in, then registers one channel for each AppNotificationChannel
 * entry. Both steps do nothing below Oreo, where notification channels do not exist.
 */
package app.initializers

import android.app.NotificationManager
import android.content.Context
import app.common2.SdkVersions
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.data.AppNotificationChannel

class SetupNotificationChannels(private val channelsToBeRemoved: List<String>)  : Initializer {
    private fun createChannels(context: Context) {
        if (SdkVersions.isAtLeastOreo()) {
            val mNotificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            for (channel in AppNotificationChannel.values()) {
                mNotificationManager.createNotificationChannel(channel.createChannel(context))
            }
        }
    }

    private fun deleteChannels(context: Context) {
        if (SdkVersions.isAtLeastOreo()) {
            val mNotificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager

            channelsToBeRemoved.forEach { mNotificationManager.deleteNotificationChannel(it) }
        }
    }

    override fun initialize(app: App) {
        // Deletion runs before creation, so an ID that is both listed for removal and declared as
        // a channel is registered again.
        app.appScope.launch {
            deleteChannels(app)
            createChannels(app)
        }
    }
}
