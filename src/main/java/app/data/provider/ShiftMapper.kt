/*
 * Turns one shift cursor row into a Shift of type PATTERN. It reads the names, times, hour
 * durations and alarm columns, picks a DurationType from count_hours_mode, takes the color from a
 * matching old shift type and adds at most one alarm.
 */
package app.data.provider

import android.database.Cursor
import java.util.concurrent.TimeUnit
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.DurationData
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.ShiftType

class ShiftMapper {
	fun mapShift(cursor: Cursor, oldShiftTypes: List<OldShiftType>): Shift {
		val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
		val shortName = cursor.getString(cursor.getColumnIndexOrThrow("shift_short_name"))
		val startTime = cursor.getInt(cursor.getColumnIndexOrThrow("start_time"))
		val endTime = cursor.getInt(cursor.getColumnIndexOrThrow("end_time"))
		val dayHoursDuration = cursor.getInt(cursor.getColumnIndexOrThrow("day_hours_duration"))
		val swingHoursDuration = cursor.getInt(cursor.getColumnIndexOrThrow("swing_hours_duration"))
		val nightHoursDuration = cursor.getInt(cursor.getColumnIndexOrThrow("night_hours_duration"))
		val countHoursMode = cursor.getInt(cursor.getColumnIndexOrThrow("count_hours_mode"))
		val alarmEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("alarm_enabled"))
		val alarmHour = cursor.getInt(cursor.getColumnIndexOrThrow("alarm_hour"))
		val alarmMinute = cursor.getInt(cursor.getColumnIndexOrThrow("alarm_minute"))
		// Each pair of this-day and next-day ScheduleMode values maps to one DurationType, so
		// MANUAL_NEXT_DAY gives MANUAL_DURATION; any count_hours_mode value not listed here falls
		// through to ZERO_DURATION.
		val mode =
			if (countHoursMode == ScheduleMode.THIS_DAY.mode || countHoursMode == ScheduleMode.NEXT_DAY.mode) {
				DurationType.SIMPLE_DURATION
			} else if (countHoursMode == ScheduleMode.MANUAL_THIS_DAY.mode || countHoursMode == ScheduleMode.MANUAL_NEXT_DAY.mode) {
				DurationType.MANUAL_DURATION
			} else if (countHoursMode == ScheduleMode.SPLIT_SHIFT.mode) {
				DurationType.SPLIT_SHIFT_DURATION
			} else if (countHoursMode == ScheduleMode.AUTO_THIS_DAY.mode || countHoursMode == ScheduleMode.AUTO_NEXT_DAY.mode) {
				DurationType.SIMPLE_WITH_BREAK_DURATION
			} else {
				DurationType.ZERO_DURATION
			}
		val durationData = DurationData(startTime,
			endTime,
			false,
			0,
			0,
			dayHoursDuration,
			swingHoursDuration,
			nightHoursDuration)
		val duration = Duration(mode, durationData)
		// The shift color is taken from the old shift type with the same name
		val type = oldShiftTypes.firstOrNull { it.name.equals(name, ignoreCase = true) }
		// With no matching type the color id is 0.
		val colorId = type?.color ?: 0
		val alarms: MutableList<Alarm> = ArrayList()
		// Any nonzero alarm_enabled value counts as enabled.
		if (alarmEnabled != 0) {
			// The alarm time is stored as total minutes; for example, alarmHour 7 and alarmMinute
			// 30 give 7*60+30 = 450.
			val hours = TimeUnit.HOURS.toMinutes(alarmHour.toLong()) + alarmMinute
			alarms.add(Alarm(hours.toInt(), "", true))
		}
		return Shift(name, shortName, 0, colorId, duration, alarms, ShiftType.PATTERN)
	}
}
