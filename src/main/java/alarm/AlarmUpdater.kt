/*
 * Applies one group of alarms produced by the database reconciliation.
 */
package alarm

import pro.lanrorio.shiftschedule.data.schedule.AlarmTime

interface AlarmUpdater {
    suspend fun update(alarmTimes: List<AlarmTime>)
}
