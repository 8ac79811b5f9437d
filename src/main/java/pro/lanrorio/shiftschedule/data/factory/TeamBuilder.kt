/*
 * Builds a Team from DSL settings. julianDay takes priority, and startDate is parsed only when
 * julianDay is null.
 */
package pro.lanrorio.shiftschedule.data.factory

import app.common2.DateUtils2.parseJulianDay

import pro.lanrorio.shiftschedule.data.schedule.Team

@ScheduleDsl
class TeamBuilder {
	lateinit var name: String
	var startDate: String? = null
	var julianDay: Int? = null

	/**
	 * With both null, requireNotNull throws IllegalArgumentException; an unset name throws
	 * UninitializedPropertyAccessException.
	 */
	fun build(): Team = Team(
		name = name,
		shortName = name.trim(),
		startDate = julianDay ?: parseJulianDay(requireNotNull(startDate))
	)
}
