/*
 * Posts, replaces and cancels the app's notifications through the system NotificationManager. Each
 * show method builds a Notification with one of the private factories and posts it under a
 * notification id. The fixed ids 2000, 2002, 2003 and 2004 make a new post replace the earlier one
 * with the same id, and the cancel methods remove notifications by those same ids. The alarm
 * intent factory and the manager come from providers and are resolved lazily on first use.
 * showFcmNotification is the only suspending path, because it may download an image first.
 */
package notifications

import alarm.controller.AlarmPendingIntents
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import app.common2.AppDispatchers
import compat.pendingIntentFlags
import app.error.toAppException
import kotlinx.coroutines.withContext
import javax.inject.Provider
import pro.lanrorio.shiftschedule.data.AppNotificationChannel
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.utils.getFormattedAlarmTime
import pro.lanrorio.shiftschedule.repository.preferences.currentLocale
import pro.lanrorio.shiftschedule.repository.preferences.AlarmTextFormatter
import pro.lanrorio.shiftschedule.R
import java.net.URL
import java.util.Date

class AppNotificationManager(
    private val context: Context,
    private val alarmIntentFactoryProvider: Provider<AlarmPendingIntents>,
    private val managerProvider: Provider<NotificationManager>,
    private val alarmFormatter: Provider<AlarmTextFormatter>,
    private val dispatchers: AppDispatchers
) {

    /**
     * Resolved from its provider on first access and reused afterwards, so constructing this class
     * does not create the pending intent factory.
     */
    private val alarmIntentFactory: AlarmPendingIntents by lazy {
        alarmIntentFactoryProvider.get()
    }

    /**
     * Same lazy pattern: the system service is fetched only when the first notify or cancel call
     * needs it.
     */
    private val notificationManager: NotificationManager by lazy {
        managerProvider.get()
    }

    fun cancelNotification(id: Int) {
        notificationManager.cancel(id)
    }

    /**
     * Removes the alarm notification from showCurrentAlarmNotification, which posts under the same
     * id 2002.
     */
    fun cancelAlarmNotification() {
        notificationManager.cancel(2002)
    }

    /**
     * Removes the next-alarm-time notification from showTimeNotification. That notification is
     * ongoing, so the user cannot swipe it away, and this call is the way it goes.
     */
    fun cancelTimeNotification() {
        notificationManager.cancel(2003)
    }

    fun showNotification(id: Int, notification: Notification) {
        notificationManager.notify(id, notification)
    }

    /**
     * Converts the throwable to the app exception type to get a localized message. It then posts
     * that message on the next-alarm channel under id 2000, so a later error replaces the earlier
     * one.
     */
    fun showErrorNotification(throwable: Throwable) {
        val message = throwable.toAppException()
            .getLocalizedMessage(context)
        notificationManager.notify(
            2000,
            buildNextAlarmNotification(
                context = context,
                title = context.getString(R.string.alarm_error_title),
                msg = message
            )
        )
    }

    fun showCurrentAlarmNotification(alarmTime: AlarmTime) {
        println("Alarm => showCurrentAlarmNotification")
        notificationManager.notify(
            2002,
            buildCurrentAlarmNotification(alarmTime)
        )
    }

    /**
     * Downloads the optional image on the default dispatcher rather than the caller's, builds the
     * notification from the message data and posts it under id 2004, replacing any earlier one.
     */
    suspend fun showFcmNotification(data: Map<String, String>) {
        // The image is optional; a failed download leaves the notification without a picture
        val image = data["image"]?.let { imageUrl ->
            withContext(dispatchers.defaultDispatcher) {
                // runCatching turns any failure, such as a malformed URL or a network error, into
                // null. decodeStream can also return null for data it cannot decode.
                runCatching {
                    URL(imageUrl).openStream().use {
                        BitmapFactory.decodeStream(it)
                    }
                }.getOrNull()
            }
        }
        val notification = buildFcmNotification(
            bitmap = image,
            data = data
        )
        notificationManager.notify(
            2004,
            notification
        )
    }

    /**
     * The row id, narrowed with toInt, is the notification id, so each row has its own
     * notification and reposting for the same row replaces it.
     */
    fun showInfoNotification(rowId: Long, alarmTime: AlarmTime) {
        notificationManager.notify(
            rowId.toInt(),
            buildInfoNotification(context, alarmTime, alarmIntentFactory)
        )
    }

    fun showTimeNotification(alarmTime: AlarmTime) {
        notificationManager.notify(
            2003,
            buildTimeNotification(alarmTime.alarmTimeMs)
        )
    }

    // Notification factories
    private fun buildAlarmNotificationBuilder(context: Context) = NotificationCompat
        .Builder(context, AppNotificationChannel.PLAY_ALARM.id)
        .setSmallIcon(R.drawable.notification_alarm_icon)
        .setWhen(System.currentTimeMillis())
        .setPriority(Notification.PRIORITY_MAX)
        .setCategory(NotificationCompat.CATEGORY_ALARM)


    /**
     * Used for error messages on the next-alarm channel. setPriority affects only devices older
     * than Android 8, where channel importance does not yet apply.
     */
    private fun buildNextAlarmNotification(context: Context, title: String, msg: String): Notification {
        return NotificationCompat.Builder(context, AppNotificationChannel.NEXT_ALARM.id)
            .setSmallIcon(R.drawable.notification_warning_icon)
            .setWhen(System.currentTimeMillis())
            .setContentText(msg)
            .setPriority(Notification.PRIORITY_HIGH)
            .setContentTitle(title)
            .build()
    }

    private fun buildFcmNotification(bitmap: Bitmap?, data: Map<String, String>): Notification {
        val intent = createLaunchIntent(data)
        // A tap opens the launcher activity with all the message data as extras, and FLAG_ONE_SHOT
        // lets this pending intent be sent only once.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent,
            pendingIntentFlags() or PendingIntent.FLAG_ONE_SHOT)

        return NotificationCompat.Builder(context, AppNotificationChannel.INFO_NOTIFICATION.id)
            .apply {
                // getValue throws NoSuchElementException when the message has no title. The
                // content key below is required in the same way, while image is optional.
                setContentTitle(data.getValue("title"))
                // Without a bitmap the default style stays, so the notification shows only its
                // title and text.
                bitmap?.let {
                    setStyle(NotificationCompat.BigPictureStyle().bigPicture(it))
                }
            }
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.notification_info_icon)
            .setContentText(data.getValue("content"))
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
            .build()
    }

    private fun createLaunchIntent(data: Map<String, String>): Intent {
        // requireNotNull throws IllegalArgumentException if the package has no launcher activity.
        val intent = requireNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName))
        // Every entry, including title, content and image, is copied as a string extra, so the
        // launched activity can read the whole message.
        for (entry in data.entries) {
            intent.putExtra(entry.key, entry.value)
        }
        return intent
    }

    /**
     * Dismissing the notification fires the ring intent for this alarm time through the delete
     * intent, while a tap sends the set-alarm intent.
     */
    private fun buildInfoNotification(context: Context, alarmTime: AlarmTime, alarmIntentFactory: AlarmPendingIntents) =
        NotificationCompat.Builder(context, AppNotificationChannel.INFO_NOTIFICATION.id)
            .setSmallIcon(R.drawable.notification_new_alarm_icon)
            .setWhen(System.currentTimeMillis())
            .setContentTitle(alarmTime.scheduleName + ", " + alarmTime.teamName)
            .setContentText(context.getString(R.string.alarm_info_text))
            .setDeleteIntent(alarmIntentFactory.getRingIntent(alarmTime))
            .setContentIntent(alarmIntentFactory.setAlarmIntent)
            .build()

    /**
     * Formats the alarm time, given in epoch milliseconds, with the context's current locale. The
     * notification is ongoing and not auto-cancelled, so only cancelTimeNotification removes it.
     */
    private fun buildTimeNotification(time: Long): Notification {
        val date = Date(time)
        val locale = context.currentLocale
        val alarmText = context.getString(R.string.next_alarm_time, getFormattedAlarmTime(date, locale))
        return NotificationCompat.Builder(context, AppNotificationChannel.NEXT_ALARM.id)
            .setContentTitle(context.getString(R.string.next_alarm_title))
            .setSmallIcon(R.drawable.notification_time_icon)
            .setContentText(alarmText)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(false)
            .setOngoing(true)
            .build()
    }

    /**
     * Public so callers can build the alarm notification without posting it. It starts from the
     * play-alarm builder, which sets maximum priority and the alarm category, and adds edit and
     * cancel actions.
     */
    fun buildCurrentAlarmNotification(alarmTime: AlarmTime): Notification {
        val editAction = NotificationCompat.Action.Builder(
            R.drawable.edit_icon, context.getString(R.string.edit_alarm), alarmIntentFactory.updateIntent
        ).build()
        val cancelAction = NotificationCompat.Action.Builder(
            R.drawable.close_icon, context.getString(R.string.cancel_alarm), alarmIntentFactory.cancelIntent
        ).build()
        val waitIntent = alarmIntentFactory.waitIntent
        // A blank description, whether empty or whitespace only such as "  ", falls back to the
        // default description string.
        val alarmDescription = alarmTime.alarm.description.let {
            if (it.isBlank()) {
                context.getString(R.string.alarm_default_description)
            } else {
                it
            }
        }
        // The wait intent serves both as the tap action and as the full-screen intent, and true
        // marks the full-screen request as high priority.
        return buildAlarmNotificationBuilder(context)
            .addAction(editAction)
            .addAction(cancelAction)
            .setSmallIcon(R.drawable.notification_alarm_icon)
            .setContentTitle(alarmTime.scheduleName + ", " + alarmTime.teamName)
            .setContentText(alarmDescription)
            .setContentIntent(waitIntent)
            .setFullScreenIntent(waitIntent, true)
            .build()
    }

    /**
     * Builds a reminder on the next-alarm channel without posting it; the caller decides when and
     * under which id to show it.
     */
    fun buildAlarmReminderNotification(alarmTime: AlarmTime): Notification {
        val playIntent = alarmIntentFactory.getAlarmIntent(alarmTime)
        val playAction = NotificationCompat.Action.Builder(
            R.drawable.close_icon, context.getString(R.string.cancel_alarm), playIntent
        ).build()

        // The formatter provider is asked again on every call instead of being cached like the
        // intent factory.
        val formatter = alarmFormatter.get()
        val alarmText = context.getString(R.string.next_alarm_time, formatter.getFormattedAlarmTime(alarmTime))

        // Big text style lets the full alarm text expand beyond the single collapsed line.
        return NotificationCompat.Builder(context, AppNotificationChannel.NEXT_ALARM.id)
            .addAction(playAction)
            .setSmallIcon(R.drawable.action_alarm_icon)
            .setWhen(System.currentTimeMillis())
            .setStyle(NotificationCompat.BigTextStyle().bigText(alarmText))
            .setContentText(alarmText)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .build()
    }
}
