/*
 * Reschedules an alarm as snoozed unless the snooze limit is exceeded. The stored copy is timed
 * the preference delay from now, has state SNOOZED and has snoozedCount incremented. A constraint
 * failure while storing gets one retry with the time moved one millisecond.
 */
package alarm

import android.database.sqlite.SQLiteConstraintException
import app.domain.usecase.Interactor
import kotlinx.coroutines.CancellationException
import logging.Logger
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

class SnoozeAlarmInteractor(
  private val dao: AlarmTimeDao,
  private val logger: Logger,
  private val appPreferences: AppPreferences
) : Interactor<AlarmTime>() {

  override suspend fun doWork(params: AlarmTime) {
    logger.log("Alarm => doWork, params: $params")
    // The check uses >, so an alarm whose count equals the limit is still snoozed once more; with
    // a limit of 3, counts 0 to 3 snooze and 4 returns.
    if (params.snoozedCount > appPreferences.snoozeAttemptCount) {
      logger.log("Alarm => doWork, Maximum snooze attempt count reached; Returning")
      return
    }
    val alarmTimeState = AlarmTimeState.SNOOZED
    val snoozeDelay = appPreferences.alarmSnoozeDelayMs
    logger.log("Alarm => snooze delay: $snoozeDelay")

    // snoozed alarms always get an odd time
    val calculatedAlarmTimeMs = System.currentTimeMillis() + snoozeDelay
    // For example, a sum of 1000 becomes 1001, while 1001 is kept as is.
    val alarmTimeMs = if (calculatedAlarmTimeMs % 2 == 0L) {
      calculatedAlarmTimeMs + 1
    } else calculatedAlarmTimeMs

    // The copy keeps every other field of params, so the same alarm record is written again with
    // new time, state and count.
    val snoozedAlarm = params.copy(
      alarmTimeMs = alarmTimeMs,
      state = alarmTimeState,
      snoozedCount = params.snoozedCount + 1
    )
    logger.log("Alarm => update snoozed alarm: $params, $snoozedAlarm")
    try {
      dao.insertOrUpdate(snoozedAlarm)
    } catch (error: Throwable) {
      // Only a constraint violation gets a single retry, one millisecond later. Any other
      // Throwable is logged (cancellation is rethrown), and a second failure propagates.
      if (error is SQLiteConstraintException) {
        // The retried copy differs only in alarmTimeMs, so state and snoozedCount match the first
        // attempt.
        val alternativeAlarm = snoozedAlarm.copy(alarmTimeMs = snoozedAlarm.alarmTimeMs + 1)
        dao.insertOrUpdate(alternativeAlarm)
      } else if (error is CancellationException) {
        throw error
      } else {
        // The error is not rethrown here, so doWork returns normally and the caller sees no
        // failure.
        logger.error(error, "Alarm => snoozed alarm not stored: $snoozedAlarm")
      }
    }
  }
}
