/*
 * Handles the broadcast for a missed alarm whose notification was deleted: it reads the alarm time
 * from the intent and deletes that alarm through the interactor. The work runs through goAsync on
 * a supervisor scope backed by the default dispatcher.
 */
package pro.lanrorio.shiftschedule.alarm.missed

import alarm.DeleteAlarmInteractor
import android.content.Context
import android.content.Intent
import com.fasterxml.jackson.databind.ObjectMapper
import app.common2.AppDispatchers
import alarm.controller.AlarmIntentFactory
import app.common.ext.goAsync
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import logging.Logger
import pro.lanrorio.shiftschedule.data.utils.formatAlarmTime
import receiver.BaseAlarmReceiver

/**
 * Receives "alarm missed && deleted" events and performs action that should be applied
 * to missed alarm
 */
class MissedAlarmNotificationDeletedReceiver : BaseAlarmReceiver() {

    @Inject
    lateinit var removeMissedAlarmInteractor: DeleteAlarmInteractor

    @Inject
    lateinit var objectMapper: ObjectMapper

    @Inject
    lateinit var dispatchers: AppDispatchers

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var alarmIntentFactory: Provider<AlarmIntentFactory>


    /**
     * Lazy because dispatchers is only set after injection. The SupervisorJob keeps one failed job
     * from cancelling the others.
     */
    val scope by lazy { CoroutineScope(SupervisorJob() + dispatchers.default) }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        goAsync(scope) {
            logger.info("Alarm => onReceive()")
            // A null intent only logs the first line and deletes nothing.
            if (intent != null) {
                val factory = alarmIntentFactory.get()

                val alarmTime = factory.readAlarmTime(intent)
                logger.info("Alarm => onReceive with alarmTime: ${formatAlarmTime(alarmTime)}")

                removeMissedAlarmInteractor.execute(alarmTime)
            }
        }
    }

}
