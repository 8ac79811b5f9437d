/*
 * Proposes a team name that none of the given teams uses. An empty list yields "prefix 1".
 * Otherwise the name is the first team's name with its trailing number raised by one. Any
 * collision is then resolved by appending digits.
 */
package pro.lanrorio.shiftschedule.data.factory

import pro.lanrorio.shiftschedule.data.schedule.Team

class TeamNameGenerator(
	private val prefix: String
) {

	fun createName(existingTeams: List<Team>): String {

		val teamsNames = existingTeams.map { it.name }

		var teamName =
			if (existingTeams.isEmpty()) createFirstName() else generateUsingNumbers(teamsNames)

		while (teamsNames.contains(teamName)) {
			// String += Int appends the digit, so with "A 1" and "A 2" present, "A 2" becomes "A
			// 21".
			teamName += 1
		}

		return teamName
	}

	// Increments the trailing number of the first name, or appends " 1" if there is none
	private fun generateUsingNumbers(existingTeams: List<String>): String {
		var teamName = existingTeams.first()
		val words = teamName.split(" ")
		val last = words.last()
		try {
			// A last word of "3" becomes "4"; a non-numeric word falls through to the catch
			// branch.
			val number = last.toInt()
			teamName =
				(words.take(words.size - 1) + "${number + 1}").joinToString(" ")
		} catch (e: NumberFormatException) {
			teamName += " 1"
		}
		return teamName
	}

	private fun createFirstName(): String {
		return "$prefix 1"
	}
}
