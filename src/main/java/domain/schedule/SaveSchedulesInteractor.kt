/*
 * Saves schedules one by one through ScheduleRepository in list order and returns each call's
 * result in the same order. The first exception stops the loop and becomes a failed Result, and
 * nothing here undoes the saves already made.
 */
package domain.schedule

import app.data.schedule.ScheduleRepository
import app.domain.usecase.ResultInteractor
import pro.lanrorio.shiftschedule.data.schedule.Schedule

class SaveSchedulesInteractor(
    private val repository: ScheduleRepository
) : ResultInteractor<SaveSchedulesInteractor.SaveSchedulesParams, Result<List<String?>>>() {

    override suspend fun doWork(params: SaveSchedulesParams): Result<List<String?>> {
        return runCatching {
            params.schedules.map { repository.addOrUpdateSchedule(it) }
        }
    }

    class SaveSchedulesParams(val schedules: List<Schedule>)

}
