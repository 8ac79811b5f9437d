/*
 * Forwards a broadcast to WaitAlarmService. All of the broadcast's extras are copied onto the
 * service intent, which is started through ServiceStarter.
 */
package pro.lanrorio.shiftschedule.alarm.wait_alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import pro.lanrorio.shiftschedule.utils.extensions.ServiceStarter

class WaitAlarmBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val waitIntent = WaitAlarmIntents.serviceIntent(context)
        waitIntent.putExtras(intent)
        ServiceStarter.start(context, waitIntent)
    }
}
