/*
 * Marks an alarm as pending: it rejects a MISSED alarm, stores a copy with state PENDING, then
 * runs the alarm initializer, passing this class's name as a tag.
 */
package alarm

import android.content.Context
import alarm.controller.AlarmLogInitializer
import app.domain.usecase.Interactor
import logging.Logger
import javax.inject.Provider
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao

class SetAlarmAsPendingInteractor(
    private val dao: Provider<AlarmTimeDao>,
    private val logger: Logger,
    private val context: Context,
    private val alarmUpdater: Provider<AlarmLogInitializer>,
) : Interactor<AlarmTime>() {

    override suspend fun doWork(params: AlarmTime) {
        logger.e("Alarm => doWork(), params: $params")
        // require throws IllegalArgumentException for a MISSED alarm, before anything is written
        // or the initializer is run.
        require(params.state != AlarmTimeState.MISSED)
        dao.get().insertOrUpdate(params.copy(state = AlarmTimeState.PENDING))
        // Runs only after insertOrUpdate has returned.
        alarmUpdater.get().init(context, logger, "SetAlarmAsPendingInteractor")
    }

}
