/*
 * Resolves every incoming alarm before persisting it, as this class's implementation of
 * AlarmUpdater.
 */
package alarm

import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao
import alarm.controller.AlarmTimeResolver

class AlarmDatabaseUpdater2(
    private val dao: AlarmTimeDao,
    private val setter: AlarmTimeResolver,
) : AlarmUpdater {
    override suspend fun update(alarms: List<AlarmTime>) {
        // Resolves each alarm in order, then hands the whole list to insertOrUpdate in a single
        // call.
        dao.insertOrUpdate(alarms.map { alarm ->
            setter.resolve(alarm)
        })
    }
}
