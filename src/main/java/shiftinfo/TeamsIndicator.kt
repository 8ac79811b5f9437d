/*
 * Lists the teams that work on a given day as their short names joined together, ordered by the
 * order of their shifts.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.Team

class TeamsIndicator : ShiftIndicator {
        override fun getIndicatorText(julianDay: Int, team: String, schedule: Schedule): String {
            // The team argument is unused; every team is checked, and only those with a shift
            // whose order is at least zero are kept.
            val workingTeams = schedule.teams
                    .map { it to schedule.getShift(it.name, julianDay) }
                    .filterTo(mutableListOf(),
                              { it.second != null && requireNotNull(it.second).order >= 0 })

            // Sorting is by shift order ascending and stable, and names are joined with no
            // separator, so team A at order 1 and team B at order 0 give "BA".
            return workingTeams.sortedWith(TeamOrderComparator())
                    .fold("") { acc, pair -> acc + pair.first.shortName }
        }

    class TeamOrderComparator : Comparator<Pair<Team, Shift?>> {
        override fun compare(a: Pair<Team, Shift?>, b: Pair<Team, Shift?>): Int
                = compareValues(a.second?.order, b.second?.order)
    }
}
