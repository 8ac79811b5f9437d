/*
 * Broadcast receiver that cancels the notification with id 10 through the notification manager;
 * the intent's contents are ignored.
 */
package pro.lanrorio.shiftschedule.alarm.alarm_controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.jetbrains.anko.notificationManager
import pro.lanrorio.shiftschedule.utils.extensions.log

class ClearAndroid10NotificationReceiver : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent?) {
		log(this, "setAlarm: cancel Set Alarm Notification")
		// 10 is the id of the "set alarm" notification
		context.notificationManager.cancel(10)
	}
}
