/*
 * Turns the repository's schedules flow into LiveData so the UI can observe the current list of
 * schedules; the class adds no other state or logic.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar.select_schedule_dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import pro.lanrorio.shiftschedule.BaseViewModel
import pro.lanrorio.shiftschedule.data.Schedule
import app.data.schedule.ScheduleRepository

class SelectScheduleViewModel(
    private val scheduleRepository: ScheduleRepository
): BaseViewModel() {
    val schedules: LiveData<List<Schedule>> = scheduleRepository.schedules.asLiveData()
}
