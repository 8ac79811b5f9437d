/*
 * Describes the app's notification channels, each with a stable id, a description resource, an
 * importance level and optional extra setup. createChannel builds the platform channel object from
 * these values, and registering it with NotificationManager is left to the caller.
 */
package pro.lanrorio.shiftschedule.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.annotation.StringRes
import pro.lanrorio.shiftschedule.R

enum class AppNotificationChannel(
        val id: String,
        @param:StringRes val descriptionStringRes: Int,
        private val importance: Int,
        private val setupChannel: NotificationChannel.() -> Unit = {}
) {
    NEXT_ALARM(
            "next_alarm_notification_channel",
            R.string.wait_alarm_notification_channel,
            NotificationManager.IMPORTANCE_LOW
    ),
    INFO_NOTIFICATION(
            "info_notification_channel",
            R.string.info_channel,
            NotificationManager.IMPORTANCE_DEFAULT
    ),
    PLAY_ALARM(
            "play_alarm_notification_channel",
            R.string.play_alarm_notification_channel,
            NotificationManager.IMPORTANCE_MAX,
            { setSound(null, null) }
    ),
    ;

    // The setup lambda runs after construction, so PLAY_ALARM's null sound overrides the channel's
    // default sound, and channels without setup keep the platform defaults.
    fun createChannel(context: Context): NotificationChannel {
        val channel = NotificationChannel(id, context.getString(descriptionStringRes), importance)
        channel.setupChannel()
        return channel
    }
}
