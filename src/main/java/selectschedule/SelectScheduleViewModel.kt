/*
 * Exposes the repository's schedule flow as LiveData, which the selection dialog observes to fill
 * its list.
 */
package selectschedule

import androidx.lifecycle.asLiveData
import app.data.schedule.ScheduleRepository
import pro.lanrorio.shiftschedule.AppViewModel

class SelectScheduleViewModel(private val scheduleRepository: ScheduleRepository) : AppViewModel() {

    val schedules = scheduleRepository.getSchedules().asLiveData()
}
