/*
 * Applies a batch of alarm times to the DB and the internal alarm handler. update splits the list
 * into rows to delete, internally set SET or DISMISSED rows to pass to save, and SNOOZED rows to
 * resolve, with save calls made before the delete.
 */
package alarm

import alarm.controller.AlarmHandler
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao

/**
 * Update db and make sure alarms are set to fire
 */
class InDbUpdater(
    private val dao: AlarmTimeDao,
    private val internalSetter: AlarmHandler
) : AlarmUpdater {

    override suspend fun update(list: List<AlarmTime>) {
        // Alarms to delete from DB
        val forResetting = list.filter {
            // Since && binds tighter than ||, a row is deleted if SET with an external alarm, SET
            // internally with originalTimeMs still ahead, or in any state not listed; a DISMISSED
            // row is deleted, a MISSED row kept.
            it.state == AlarmTimeState.SET && it.setWithExternalAlarm == true
                    || it.state == AlarmTimeState.SET && it.setWithExternalAlarm == false
                    && it.originalTimeMs > System.currentTimeMillis()
                    || it.state !in listOf(
                AlarmTimeState.PLAYING,
                AlarmTimeState.SNOOZED,
                AlarmTimeState.MISSED,
                AlarmTimeState.SET
            )
        }
        val forSavingToAlarmSystem = list.filter {
            (it.state == AlarmTimeState.SET
                    || it.state == AlarmTimeState.DISMISSED)
                    && it.setWithExternalAlarm == false

        }

        forSavingToAlarmSystem.forEach { internalSetter.save(it) }
        dao.deleteAlarmTime(forResetting)
        list
            .filter { it.state == AlarmTimeState.SNOOZED }
            .forEach { internalSetter.resolve(it) }
    }
}
