/*
 * Plain value holder pairing a Schedule with a team name, calendar name, owner, color and integer
 * begin and end dates.
 */
package pro.lanrorio.shiftschedule.data.export

import pro.lanrorio.shiftschedule.data.schedule.Schedule

class ExportToCalendarData(
	val schedule: Schedule,
	val teamName: String,
	val calendarName: String,
	val owner: String,
	val calendarColor: Int,
	val beginDate: Int,
	val endDate: Int
)
