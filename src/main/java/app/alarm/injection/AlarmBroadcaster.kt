/*
 * Logs the given tag at error level, then sends an explicit broadcast to this app's
 * UpdateAlarmReceiver.
 */
package app.alarm.injection

import android.content.Context
import android.content.Intent
import logging.Logger
import pro.lanrorio.shiftschedule.alarm.UpdateAlarmReceiver

fun sendAlarmUpdateBroadcast(context: Context, logger: Logger, tag: String) {
    logger.e("Alarm => $tag")
    context.sendBroadcast(Intent(context, UpdateAlarmReceiver::class.java))
}
