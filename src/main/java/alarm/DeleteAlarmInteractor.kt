/*
 * Deletes one alarm by passing it to the DAO as a one-element list; the DAO is taken from its
 * provider on each run.
 */
package alarm

import app.domain.usecase.Interactor
import javax.inject.Provider
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao

class DeleteAlarmInteractor(
    private val dao: Provider<AlarmTimeDao>
) : Interactor<AlarmTime>() {

    override suspend fun doWork(params: AlarmTime) {
        dao.get().deleteAlarmTime(listOf(params))
    }

}
