/*
 * Implements AlarmLogInitializer by handing init straight to sendAlarmUpdateBroadcast, which logs
 * and broadcasts.
 */
package app.alarm.injection

import alarm.controller.AlarmLogInitializer
import android.content.Context
import logging.Logger

class AlarmUpdater : AlarmLogInitializer {

    override fun init(context: Context, logger: Logger, logTag: String) {
        sendAlarmUpdateBroadcast(context, logger, logTag)
    }
}
