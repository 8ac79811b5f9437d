package pro.lanrorio.shiftschedule.data.schedule

import com.google.firebase.database.Exclude
import android.os.Parcel
import android.os.Parcelable
import app.common.ext.hourOfDay
import app.common.ext.minute
import app.common2.DateUtils2.calendarToJulian
import app.common2.DateUtils2.hoursOf
import app.common2.DateUtils2.julianToCalendar
import app.common2.DateUtils2.minutesOf
import com.fasterxml.jackson.databind.ObjectMapper
import java.util.Calendar
import kotlinx.parcelize.Parcelize
import pro.lanrorio.shiftschedule.data.PaymentDay

@Parcelize
data class Schedule(
    @get:Exclude
    val id: String = "__WRONG_ID__",
    val name: String = "",
    val pattern: List<Shift> = mutableListOf(),
    // sorted alphabetically
    val teams: List<Team> = emptyList(),
    val payDays: List<PaymentDay> = emptyList(),
    @get:Exclude
    val timestamp: Long = 0
) : Parcelable {
    /**
     * Team names become map keys in toMap, so they must be unique and free of the characters
     * Firebase forbids in keys.
     */
    init {
        // distinctBy keeps the first team for each name, so the result differs from teams only
        // when a name repeats.
        if (teams.distinctBy {
            it.name
        } != this.teams) {
            throw IllegalStateException("Team names should be unique")
        }

        if (pattern.any { it.type != ShiftType.PATTERN }) {
            throw IllegalStateException("ShiftType should be PATTERN for all shifts in pattern list")
        }

        for (team in teams) {
            if (team.name.findAnyOf(listOf("/", ".", "#", "$", "[", "]")) != null) {
                throw IllegalArgumentException("Invalid team name: ${team.name}")
            }
        }
    }

    /**
     * Returns map of teams details in format sutable for firebase database
     */
    private fun createTeamsMap(): Map<String, Any?> {
        return teams.associate {
            if (it.name.isBlank()) {
                throw IllegalStateException("Team name is blank!")
            }
            it.name to hashMapOf(
                "name" to it.name,
                "shortName" to it.shortName,
                "startDate" to it.startDate
            )
        }
    }

    private fun findTeamByName(teamName: String): Team? {
        return teams.find { it.name == teamName }
    }

    /**
     * [julianDay] - julian day of the shift
     * if there is no such shift in the pattern, will return null
     */
    private fun getPatternShift(teamName: String, julianDay: Int): Shift? {
        val team = findTeamByName(teamName)
        return if (team != null && getShiftIndex(team, julianDay) != -1) {
            pattern[getShiftIndex(team, julianDay)]
        } else null
    }

    /**
     * Returns -1 if the schedule pattern is empty
     */
    private fun getShiftIndex(team: Team?, julianDay: Int): Int {
        if (team == null){
            throw IllegalArgumentException("Team must not be null")
        }
        // Translate into 0-based
        val daysSinceStart = julianDay - team.startDate
        val maxIndex = pattern.size
        // An empty pattern has no index, so callers get -1 instead of a division by zero.
        if (maxIndex == 0) return -1
        // Wraps days before startDate backwards. With 4 shifts, -1 gives 4 - 1 = 3 and -4 gives 0,
        // the same as +4.
        val rem = if (daysSinceStart >= 0) {
            daysSinceStart % maxIndex
        } else {
            // remainders in the negative direction mean one more period
            (-daysSinceStart % maxIndex)
                .let { if (it == 0) null else it }
                .let { maxIndex - (it ?: maxIndex) }
        }
        return rem
    }

    /**
     * Returns next alarm for this schedule from
     * specified date
     */
    fun getNexAlarmTime(fromMs: Long, teamName: String): AlarmTime? {
        return getNextAlarms(fromMs, teamName).firstOrNull()
    }

    /**
     * Returns AlarmTimes for 60 next days from specified date
     * Does not include AlarmTimes that have already passed
     * Includes only alarms that are on
     * list is ordered from nearest alarm to more remote
     *
     * @param lookForNextDays number of days to look for alarms forward
     */
    fun getNextAlarms(
        fromMs: Long,
        teamName: String,
        lookForNextDays: Int = 60
    ): List<AlarmTime> {
        val cal = Calendar.getInstance().apply { timeInMillis = fromMs }
        val fromJulianDay = calendarToJulian(cal)
        val toJulianDay = fromJulianDay + lookForNextDays
        // The range is inclusive, so the default 60 covers 61 days starting with the day of
        // fromMs.
        val daysRange = fromJulianDay..toJulianDay
        return daysRange
            .mapNotNull { day -> getShift(teamName, day)?.let { day to it } }
            .filter { (_, shift) -> shift.alarms.any { it.enabled } }
            .flatMap { (julianDay, shift) ->
                return@flatMap shift.alarms
                    .mapIndexed { alarmIndex, alarm -> alarmIndex to alarm }
                    .filter { (_, alarm) -> alarm.enabled }
                    .map { (alarmIndex, alarm) ->
                        val c = julianToCalendar(julianDay)
                            .apply {
                                hourOfDay = hoursOf(alarm.time)
                                minute = minutesOf(alarm.time)
                            }
                        AlarmTime(
                            alarmTimeMs = c.timeInMillis,
                            alarm = alarm,
                            scheduleId = id,
                            scheduleName = name,
                            teamName = teamName,
                            index = alarmIndex
                        )
                    }
            }
            .filter { it.alarmTimeMs > fromMs }
            .sortedBy { it.alarmTimeMs }

    }

    /**
     * Returns [Shift] for provided data
     * or null is shift is not found
     * @param julianDay julian day
     */
    fun getShift(teamName: String, julianDay: Int): Shift? {
        val team = findTeamByName(teamName)
        // A team's own shift for the day wins, and the repeating pattern is used only when there
        // is none.
        return team?.getShift(julianDay) ?: getPatternShift(teamName, julianDay)
    }

    fun hasId() = !id.isBlank() && id != "__WRONG_ID__"

    /**
     * Replaces any team with the same name from [teams] collection
     * and returns result list
     */
    fun putTeam(team: Team): Schedule {
        val newTeams = teams.filterNot { it.name == team.name } + team
        // Sorting keeps teams alphabetical after every replacement.
        return copy(teams = newTeams.sortedBy { it.name })
    }

    /**
     * Removes data from [julianDay] for [teamName] and returns new Schedule
     */
    fun removeTeamShift(teamName: String, julianDay: Int): Schedule {
        // Throws if no team has this name.
        val teamCopy = requireNotNull(findTeamByName(teamName)).copy()
            .removeShift(julianDay)
        return putTeam(teamCopy)
    }

    /**
     * Set's [shift] for [teamName] for day [julianDay]
     */
    fun setTeamShift(teamName: String, julianDay: Int, shift: Shift): Schedule {
        val team = requireNotNull(findTeamByName(teamName)).copy()
            .putShift(julianDay, shift.copy(type = ShiftType.INDIVIDUAL))
        return putTeam(team)
    }

    fun teamNames() = teams.map { it.name }

    fun toMap(): Map<String, Any?> {
        // Every path below contains the id, so a schedule without one cannot be written.
        if (!hasId()) {
            throw IllegalStateException("There is no Id in this schedule")
        }
        return buildMap<String, Any?> {
            // updateTime is taken when the map is built, not from timestamp.
            put("schedules/${id}", mapOf("name" to name, "updateTime" to System.currentTimeMillis()))
            put("patterns/${id}", pattern)
            put("teams/${id}", createTeamsMap())
            put("shifts/${id}", teams.associate { it.name to it.shifts })
            // store null when there are no pay days
            if (payDays.isEmpty()) put("pd/${id}", null) else {
                // pay days are stored as a JSON string written by Jackson
                val mapper = ObjectMapper()
                put("pd/${id}", mapper.writeValueAsString(payDays))
            }
        }
    }

    /**
     * Updates all shifts in the pattern that have the same color as the
     * [teamName] shift for [date] to specified [newShift]
     */
    fun updateAllShiftsInPattern(teamName: String, date: Int, newShift: Shift): Schedule {
        /** Shift we want to replace all its occurrences */
        val oldShift = getShift(teamName, date) ?: return this
        // If the day holds an individual shift, it is removed first so the day falls back to the
        // updated pattern.
        val scheduleCopy =
            // an individual shift for this day is removed first
            if (oldShift.type == ShiftType.INDIVIDUAL) removeTeamShift(teamName, date) else this

        // Shifts are matched by color only, so every pattern shift with that color is replaced.
        return scheduleCopy.copy(
            pattern = scheduleCopy.pattern
                // replace every shift from pattern that has the same color as old one we remove
                .map { if (it.color == oldShift.color) newShift.copy(type = ShiftType.PATTERN) else it }
        )
    }

    /**
     * Updates single day pattern for team and shift [newShift] and returns the copy of Schedule
     * with updated pattern
     */
    fun updateShiftInPattern(teamName: String, date: Int, newShift: Shift): Schedule {
        val team = findTeamByName(teamName) ?: error("Invalid team name")
        // With an empty pattern the index is -1, no item matches, and the pattern stays unchanged.
        val shiftIndex = getShiftIndex(team, date)
        val newPattern =  pattern.mapIndexed {index, item ->
           if (shiftIndex == index) newShift.copy(type = ShiftType.PATTERN) else item
        }
        return copy(pattern = newPattern)
    }

}
