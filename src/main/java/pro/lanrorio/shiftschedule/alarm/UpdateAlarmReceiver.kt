/*
 * Reacts to an alarm update broadcast. An externally set alarm whose time has passed is marked
 * expired, and then UpdateAlarmWork is queued through WorkManager to reschedule. Reading the alarm
 * time may fail without stopping the scheduling step.
 */
package pro.lanrorio.shiftschedule.alarm

import alarm.ExpireAlarmInteractor
import alarm.controller.AlarmIntentFactory
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import app.alarm.injection.UpdateAlarmReceiverBase
import app.common.ext.goAsync
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import pro.lanrorio.shiftschedule.alarm.update.UpdateAlarmWork
import pro.lanrorio.shiftschedule.data.utils.formatAlarmTime
import java.util.concurrent.TimeUnit

class UpdateAlarmReceiver : UpdateAlarmReceiverBase() {

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var scope: CoroutineScope

    @Inject
    lateinit var alarmIntentFactory: AlarmIntentFactory

    @Inject
    lateinit var workManager: WorkManager

    @Inject
    lateinit var setExpiredAlarmInteractor: Provider<ExpireAlarmInteractor>

    /**
     * 30 seconds becomes 30000 ms, which reaches the worker as its "timeout" input.
     */
    val timeoutMs = TimeUnit.SECONDS.toMillis(30)

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        logger.e("Alarm => onReceive()")

        goAsync(scope) {
            // readAlarmTime can throw for intents without an alarm time. runCatching turns that
            // into a Result, so the work request below is still enqueued.
            runCatching { alarmIntentFactory.readAlarmTime(intent) }
                .also { alarmTimeResult ->
                    if (alarmTimeResult.isSuccess) {
                        val alarmTime = alarmTimeResult.getOrThrow()
                        logger.e("Alarm => has AlarmTime, ${alarmTime.formatAlarmTime()}")
                        // Both conditions must hold, and a null flag counts as false. For example,
                        // an external alarm at 1000 ms before the current time is expired. One set
                        // in the app, or due in the future, is left alone.
                        if (alarmTime.setWithExternalAlarm == true && alarmTime.alarmTimeMs < System.currentTimeMillis()) {
                            setExpiredAlarmInteractor.get().execute(params = alarmTime)
                        }
                    }
                    if (alarmTimeResult.exceptionOrNull() != null) {
                        // Failure is only logged and needs no other handling.
                        logger.e("Alarm => no AlarmTime in intent")
                    }
                }

            // The request is expedited when quota allows and otherwise runs as normal work. The
            // unique name "updateAlarm" with REPLACE cancels any pending or running request of
            // that name, so bursts of broadcasts leave only the latest one.
            OneTimeWorkRequest.Builder(UpdateAlarmWork::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(
                    Data.Builder()
                        .putLong("timeout", timeoutMs)
                        .build()
                )
                .build()
                .let { workRequest ->
                    workManager.enqueueUniqueWork("updateAlarm", ExistingWorkPolicy.REPLACE, workRequest)
                }
        }
    }
}
