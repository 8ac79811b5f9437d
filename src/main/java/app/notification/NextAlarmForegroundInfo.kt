/*
 * Builds the ForegroundInfo for a WorkManager job: an ongoing notification on the next-alarm
 * channel, using the given text as both title and ticker.
 */
package app.notification

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.AppNotificationChannel

fun createForegroundInfo(context: Context, title: String): ForegroundInfo {
    return buildForegroundInfo(context, title)
}

private fun buildForegroundInfo(context: Context, title: String): ForegroundInfo {
    val notification = buildNotification(context, title)
    // The id is fixed at 2001, so every call posts to the same notification slot and replaces the
    // earlier one.
    return ForegroundInfo(
        2001,
        notification
    )
}

private fun buildNotification(context: Context, title: String): Notification {
    return NotificationCompat.Builder(context, AppNotificationChannel.NEXT_ALARM.id)
        .setContentTitle(title)
        .setTicker(title)
        .setSmallIcon(R.drawable.ic_logo)
        .setOngoing(true)
        .build()
}
