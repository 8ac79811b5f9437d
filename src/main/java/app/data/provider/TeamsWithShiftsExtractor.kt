/*
 * Combines team rows, start dates and per-day shifts into Team objects for one schedule. In
 * periodical mode each team gets its stored start date and no explicit shifts. In non-periodical
 * mode the start is today, and the team's shifts are fetched for the mode's date range. The
 * extractor calls for each team run one after another.
 */
package app.data.provider

import app.common2.AppDispatchers
import app.common2.DateUtils2
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.ShiftType
import pro.lanrorio.shiftschedule.data.schedule.Team

class TeamsWithShiftsExtractor(
    private val teamsExtractor: TeamsExtractor,
    private val shiftMapExtractor: ShiftMapExtractor,
    private val teamStartDateExtractor: TeamStartDateExtractor,
    private val appCoroutineDispatchers: AppDispatchers,
) {

    suspend fun getTeamsWithShifts(scheduleId: Long, mode: Period2): List<Team>? = withContext(
        appCoroutineDispatchers.defaultDispatcher
    ) {
        // A null team list makes the whole result null rather than empty.
        val oldTeams = teamsExtractor.getTeams(scheduleId) ?: return@withContext null
        oldTeams.map { old ->
            val shiftList = getShiftList(old.id, mode)
            val startDay = when (mode) {
                // Throws IllegalArgumentException when a periodical team has no stored start date.
                Period2.Periodical -> requireNotNull(teamStartDateExtractor.getTeamStartDate(old.id))
                is Period2.NonPeriodical -> DateUtils2.todayJulian()
            }
            // A missing short name becomes an empty string.
            Team(
                name = old.name,
                shortName = old.teamShortName ?: "",
                startDate = startDay,
                shifts = shiftList,
            )
        }
    }

    @Suppress("CyclomaticComplexMethod")
    private suspend fun getShiftList(teamId: Long, mode: Period2): Map<String, Shift> {
        return when (mode) {
            Period2.Periodical -> emptyMap()
            is Period2.NonPeriodical -> {
                // Julian-day keys become decimal strings through Int, so key 2460000 becomes
                // "2460000", and each shift is recast as INDIVIDUAL.
                shiftMapExtractor.getDateShiftMap(
                    uri = ScheduleUris.shiftsDataUri(
                        teamId = teamId,
                        beginJulianDay = mode.startDate,
                        endJulianDay = mode.endDate,
                        indicationMode = ScheduleInfoField.NONE,
                    )
                ).mapKeys { (julianDay, _) ->
                    julianDay.toInt().toString()
                }.mapValues { (_, shift) ->
                    shift.copy(type = ShiftType.INDIVIDUAL)
                }
            }
        }
    }
}
