/*
 * Gathers a shift pattern and teams through DSL calls, and build() turns them into a Schedule. If
 * teams() added any teams, build() uses them. Otherwise createTeams generates teams from the
 * prefix, count and start date that autoTeams stored. Calling build() with no teams and no earlier
 * autoTeams call throws, because teamPrefix and teamCount are still unset.
 */
package pro.lanrorio.shiftschedule.data.factory

import app.common2.DateUtils2.todayJulian

import kotlin.properties.Delegates

import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.Team

@ScheduleDsl
class ScheduleBuilder {
	/**
	 * Never assigned, so every Schedule built here carries WRONG_ID.
	 */
	val id: String = WRONG_ID

	var name: String = ""

	private val pattern: MutableList<Shift> = mutableListOf()

	private val teams: MutableList<Team> = mutableListOf()

	private lateinit var teamPrefix: String

	private var startDate: Int by Delegates.notNull()

	private var teamCount: Int by Delegates.notNull()

	/**
	 * Clears teams already added; a later teams() call still adds teams, and build() then skips
	 * generation.
	 */
	fun autoTeams(teamPrefix: String, teamCount: Int, startDate: Int = todayJulian()) {
		teams.clear()
		this.teamPrefix = teamPrefix
		this.teamCount = teamCount
		this.startDate = startDate
	}

	fun build(): Schedule {
		val teams = teams.ifEmpty {
			createTeams(teamPrefix, startDate)
		}
		return Schedule(id, name, pattern, teams)
	}

	/**
	 * Lists are appended in argument order and flattened into one pattern.
	 */
	fun pattern(vararg shifts: List<Shift>) {
		shifts.forEach { list ->
			pattern += list
		}
	}

	fun teams(vararg team: Team) {
		teams += team
	}

	// Teams start at evenly spaced offsets within the pattern
	private fun createTeams(teamPrefix: String, startDate: Int): List<Team> {
		// Integer division, so a 7-shift pattern with 3 teams gives diff 2, and the teams start on
		// startDate, startDate+2 and startDate+4. A teamCount of 0 throws ArithmeticException.
		val diff = pattern.size / teamCount

		return (1..teamCount).map {
			team {
				name = "$teamPrefix $it"
				julianDay = startDate + (diff * (it - 1))
			}
		}
	}
}
