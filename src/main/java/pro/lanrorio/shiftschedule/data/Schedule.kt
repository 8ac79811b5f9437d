/*
 * Schedule is an immutable shift roster in which each team repeats the shared pattern of shifts
 * from its own start day, counted in Julian days, while per-team individual shifts take priority
 * over it. Every edit returns a new copy. getShift resolves a day, and getNextAlarms builds on it
 * to list upcoming alarm times. toMap flattens the schedule into path-keyed entries for storage.
 */
package pro.lanrorio.shiftschedule.data

import android.os.Parcelable
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.parcelize.Parcelize
import java.util.Calendar

/**
 * Sentinel returned by getShiftIndex when the pattern is empty.
 */
private const val WRONG_SHIFT_INDEX = -1

@Parcelize
data class Schedule (
        val id: String = "__WRONG_ID__",

        val name: String = "",

        val pattern: List<Shift> = mutableListOf(),

        val teams: List<Team> = listOf(),

        val payDays: List<PaymentDay> = listOf(),


        val timestamp: Long = 0
        ) : Parcelable {

    init {
        require(teams == teams.distinctBy { it.name }) { "Team names should be unique"}
        require(pattern.all { it.type == ShiftType.PATTERN }) { "ShiftType should be PATTERN for all shifts in pattern list" }
        // Team names become keys in toMap, so they may not contain any of these path characters.
        require(teams.all { !listOf("/", ".", "#", "$", "[", "]").any { urlSymbol: String -> it.name.contains(urlSymbol)} })
    }

    private fun checkTeam(team: Team?) {
        requireNotNull(team) { "Invalid team name" }
    }

    /**
     * Throws if any team name is blank.
     */
    private fun createTeamsMap(): MutableMap<String, Any> {
        val teamMap = mutableMapOf<String, Any>()
        teams.forEach {
            if (it.name.isBlank()) throw IllegalArgumentException("Team name is blank!")
            teamMap[it.name] = mapOf(
                    "name" to it.name,
                    "shortName" to it.shortName,
                    "startDate" to it.startDate)
        }
        return teamMap
    }

    private fun findTeamByName(teamName: String): Team? {
        return teams.find { it.name == teamName }
    }

    private fun getPatternShift(teamName: String, julianDay: Int): Shift? {
        val team = findTeamByName(teamName)
        // Null when the team is unknown or the pattern is empty.
        return if (team == null || getShiftIndex(team, julianDay) == WRONG_SHIFT_INDEX)
            null
        else
            pattern[getShiftIndex(team, julianDay)]
    }

    /**
     * Maps a day onto the pattern cycle with a non-negative remainder. With pattern size 4 and
     * startDate 100: day 105 gives 1, day 97 gives diff -3 and index 4-3=1, and day 96 gives 0.
     */
    private fun getShiftIndex(team: Team?, julianDay: Int): Int {
        checkTeam(team)

        val diff = julianDay - requireNotNull(team).startDate
        return when (pattern.size) {
            0 -> WRONG_SHIFT_INDEX

            else -> when {
                diff < 0 -> {
                    val index = -diff % pattern.size
                    if (index == 0) 0 else pattern.size - index
                }
                else -> diff % pattern.size
            }
        }

    }

    /**
     * Get next enabled alarm for given alarm. It considers fromMs, all enabled alarms and alarmTimes
     * Will return null if no saved or enabled alarms for that team
     */
    fun getNexAlarmTime(fromMs: Long, teamName: String): AlarmTime? {
        // The earliest alarm, because getNextAlarms returns its result sorted by time.
        return getNextAlarms(fromMs, teamName).firstOrNull()
    }

    /**
     * Get all enabled alarms for given schedule. It considers fromMS, all enabled alarms and alarmTimes
     * Will return an empty list if no saved or enabled alarms for that team
     */
    fun getNextAlarms(fromMs: Long, teamName: String, lookForNextDays: Int = 60): List<AlarmTime> {
        val fromTime = Calendar.getInstance()
        fromTime.timeInMillis = fromMs
        val fromJulianDay = getJulianDay(fromTime)

        (fromJulianDay..fromJulianDay + lookForNextDays)
                .map { Pair(it, getShift(teamName, it)) }
                .filter { it.second != null }
                .filter { requireNotNull(it.second).alarms.any { alarm -> alarm.enabled } }
                .map { shiftPair ->
                    val julianDay = shiftPair.first
                    val alarms = requireNotNull(shiftPair.second).alarms
                    val alarmTimes = alarms
                            .mapIndexed { index, alarm -> Pair(index, alarm) }
                            .filter { (_, alarm) -> alarm.enabled }
                            .map { (alarmNum, alarm) ->
                                val alarmCalendar = getCalendarForJulianDay(julianDay)
                                // alarm.time is minutes from midnight, so 450 becomes 07:30.
                                setHour(alarmCalendar, alarm.time / 60)
                                setMinute(alarmCalendar, alarm.time % 60)
                                val alarmTimeMs = alarmCalendar.timeInMillis
                                // alarmNum is the alarm's index in the shift's full list, counting
                                // disabled alarms too.
                                AlarmTime(alarmTimeMs, 0, alarm, this.id, name, teamName = teamName, alarmNum = alarmNum)
                            }.filter { it.alarmTimeMs > fromMs }
                    alarmTimes
                }
                .apply {
                    val result: MutableList<AlarmTime> = mutableListOf()
                    this.forEach { result.addAll(it) }
                    return result.sortedBy { it.alarmTimeMs } // TODO try to use other way
                }
    }

    /**
     * Get shift for given team and date, it falls back to regular shift if individual not found
     */
    fun getShift(teamName: String, julianDay: Int): Shift? {
        val team = findTeamByName(teamName)
        return if (team == null) {
            null
        } else {
            // An individual shift stored on the team wins over the pattern shift.
            team.getShift(julianDay) ?: getPatternShift(teamName, julianDay)
        }
    }

    fun hasId() = id.isNotBlank() && id != "__WRONG_ID__"

    /**
     * Replaces any team with the same name and keeps the team list sorted by name.
     */
    fun putTeam(team: Team) : Schedule {
        var mutTeams = teams.filter { it.name != team.name }
        mutTeams = mutTeams + team
        return copy(teams = mutTeams.sortedBy { it.name})
    }

    /**
     * Remove individual shift from the given team/date
     */
    fun removeTeamShift(teamName: String, julianDay: Int): Schedule {
        // Throws IllegalArgumentException if the team does not exist.
        var team = requireNotNull(findTeamByName(teamName))
        team = team.copy().removeShift(julianDay)
        return putTeam(team)
    }

    /**
     * Modify individual shift for given team/date
     */
    fun setTeamShift(teamName: String, julianDay: Int, shift: Shift) : Schedule {
        var newTeam = requireNotNull(findTeamByName(teamName))
        // Stored as INDIVIDUAL, so getShift prefers it over the pattern for that day.
        newTeam = newTeam.copy().putShift(julianDay, shift.copy(type = ShiftType.INDIVIDUAL))
        return putTeam(newTeam)
    }

    fun teamNames(): List<String> {
        return teams.map { it.name }
    }

    /**
     * updateTime is the current clock, not timestamp.
     */
    fun toMap(): MutableMap<String, Any> {
        if (id.isBlank()) {error("There is no Id in this schedule")}

        val newTeams = mutableMapOf<String, Any>()

        teams.forEach {
            if (it.name.isBlank()) throw IllegalArgumentException("Team name is blank!")
            newTeams[it.name] = it.shifts
        }

        return mutableMapOf(
                "schedules/$id" to mapOf(
                        "name" to name,
                        "updateTime" to System.currentTimeMillis()),
                "patterns/$id" to pattern,
                "teams/$id" to createTeamsMap(),
                "shifts/$id" to newTeams,
                "pd/$id" to if (payDays.isEmpty()) "[]" else ObjectMapper().writeValueAsString(payDays))
    }

    /**
     * Replaces every pattern shift whose color matches the shift shown on that day. If that shift
     * is an individual override, the override is removed first. Returns this unchanged when no
     * shift resolves.
     */
    fun updateAllShiftsInPattern(teamName: String, date: Int, newShift: Shift) : Schedule {
        val oldShift = getShift(teamName, date) ?: return this
        var schedule = this

        if (oldShift.type == ShiftType.INDIVIDUAL) {
            schedule = removeTeamShift(teamName, date)
        }

        val newPattern = schedule.pattern.map { if (it.color == oldShift.color) newShift.copy(type = ShiftType.PATTERN) else it }
        return schedule.copy(pattern = newPattern)
    }

    /**
     * Change shift in the schedule pattern
     */
    fun updateShiftInPattern(teamName: String, date: Int, newShift: Shift): Schedule {
        val team = findTeamByName(teamName)
        checkTeam(team)

        // With an empty pattern this is -1, so no index matches and the pattern stays as it is.
        val shiftIndex = getShiftIndex(team, date)

        val shifts = pattern.mapIndexed { index: Int, oldShift: Shift ->
            if (shiftIndex == index) {
                newShift.copy(type = ShiftType.PATTERN)
            } else {
                oldShift
            }
        }

        return copy(pattern = shifts)
    }

}
