/*
 * Holds one old team row, with an optional schedule id and short name.
 */
package app.data.provider

data class OldTeamInfo(
	val id: Long,
	val name: String,
	val scheduleId: Long?,
	val teamShortName: String?
)
