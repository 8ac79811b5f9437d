package pro.lanrorio.shiftschedule.screen.main.calendar

import pro.lanrorio.shiftschedule.data.Schedule
import pro.lanrorio.shiftschedule.repository.preferences.TeamAlarm

// Removes the schedule, then switches off every team alarm that belonged to it
private suspend fun deleteScheduleAlarmUpdate(
    model: CalendarViewModel,
    schedule: Schedule
) {
    model.scheduleRepository.removeSchedule(schedule)
    // Each enabled alarm entry for this schedule becomes one disabled TeamAlarm per team name; an
    // entry with no teams adds nothing.
    model.alarmPreferences.enabledAlarms
        .filter { it.scheduleId == schedule.id }
        .map { preference ->
            preference.teamNames.map { TeamAlarm(preference.scheduleId, it, false) }
        }
        .flatten()
        .forEach { model.alarmPreferences.updateAlarm(it) }
}
