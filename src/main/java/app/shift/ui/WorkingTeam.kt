/*
 * Holds a team's name with its shift name and an integer color.
 */
package app.shift.ui

data class WorkingTeam(val shiftName: String, val color: Int, val teamName: String)
