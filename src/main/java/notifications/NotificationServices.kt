/*
 * Supplies the system NotificationManager, its compat wrapper and the channel id list, each
 * through a plain call on every request.
 */
package notifications

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat

internal class NotificationServices {
    /**
     * The non-null cast throws if getSystemService returns null.
     */
    fun provideNotificationManager(context: Context): NotificationManager = context
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    fun provideNotificationManagerCompat(context: Context): NotificationManagerCompat = NotificationManagerCompat
        .from(context)
    fun getNotificationChannelIds(): List<String> = getChannelIds()
}
