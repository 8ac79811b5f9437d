package alarm

import alarm.controller.AlarmHandler
import alarm.controller.AlarmSetter
import logging.Logger
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao

/**
 * Update db and make sure alarms are set to fire.
 *
 * Pending alarms are resolved and saved to DB.
 * Set alarms are resolved to fire and saved to DB.
 *
 */
class InBothUpdater(
    private val dao: AlarmTimeDao,
    private val internalSetter: AlarmHandler,
    private val externalSetter: AlarmSetter,
    private val useExternalAlarm: Boolean,
    private val logger: Logger
) : AlarmUpdater {
    /**
     * Each item has a single state, so it lands in at most one of the lists below. Only SET and
     * PENDING results are written back; EXPIRED and DISMISSED rows are left as they are in the DB.
     */
    override suspend fun update(list: List<AlarmTime>) {
        //Resolve alarms in SET state
        val forSet = processSetAlarms(list)
        //Resolve pending alarms
        val setAlarms = processPendingAlarms(list)
        //Find alarms marked as expired for debugging purposes
        logExpiredAlarms(list)
        //Dismissed alarms set with internal alarm send for internal disabling
        disableDismissedAlarms(list)
        val inDb = forSet + setAlarms
        // Skips the DAO call when nothing was resolved, e.g. when the list holds only EXPIRED or
        // DISMISSED alarms.
        if (inDb.isEmpty()) return
        dao.insertOrUpdate(inDb)
    }

    private suspend fun disableDismissedAlarms(list: List<AlarmTime>) {
        val dismissed = list
            .filter {
                // A null flag does not match, so only alarms marked as set internally are handed
                // to the internal setter.
                it.state == AlarmTimeState.DISMISSED && it.setWithExternalAlarm == false
            }
        dismissed.forEach { internalSetter.save(it) }
    }

    private fun logExpiredAlarms(list: List<AlarmTime>) {
        list.filter { it.state == AlarmTimeState.EXPIRED }
            .forEach {
                logger.d("Expired alarm found: $it")
            }
    }

    private suspend fun processSetAlarms(list: List<AlarmTime>): List<AlarmTime> {
        val setAlarms = list.filter { it.state == AlarmTimeState.SET }
        // One flag picks the same setter for every SET alarm in this call.
        return if (useExternalAlarm) (processListForExternalAlarm(setAlarms))
            else processListForInternalAlarm(setAlarms)
    }

    private suspend fun processListForExternalAlarm(
        setAlarms: List<AlarmTime>
    ): List<AlarmTime> {
        // Both false and null flags pass here; only false ones get the internal save before the
        // external resolve.
        return setAlarms
            .filter { it.setWithExternalAlarm != true } //skip times already set with external alarm
            .map {
                if (it.setWithExternalAlarm == false) internalSetter.save(it) //disable internal alarm
                externalSetter.resolve(it)
            }
    }

    private suspend fun processListForInternalAlarm(
        setAlarms: List<AlarmTime>
    ): List<AlarmTime> {
        return setAlarms
            .map { internalSetter.resolve(it) }
    }

    private suspend fun processPendingAlarms(list: List<AlarmTime>): List<AlarmTime> {
        val pending = list.filter { it.state == AlarmTimeState.PENDING }

        return pending
            .map {
                if (useExternalAlarm) externalSetter.resolve(it)
                else internalSetter.resolve(it)
            }

    }
}
