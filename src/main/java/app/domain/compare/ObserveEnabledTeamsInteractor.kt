/*
 * Emits, for each stored schedule, its name, its id, a color blended from its pattern and its
 * teams, each paired with an enabled flag. It recombines whenever the schedules or the
 * excluded-team-name map change.
 */
package app.domain.compare

import android.graphics.Color
import app.data.schedule.ScheduleRepository
import app.domain.usecase.ObservableInteractor
import logging.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import pro.lanrorio.shiftschedule.data.EnabledScheduleTeamItem
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.repository.compareprefs.ComparePreferences

class ObserveEnabledTeamsInteractor(
    private val scheduleRepository: ScheduleRepository,
    private val comparePrefsRepository: ComparePreferences,
    private val logger: Logger
) : ObservableInteractor<Unit, List<EnabledScheduleTeamItem>>() {

    override fun buildFlow(params: Unit): Flow<List<EnabledScheduleTeamItem>> {

        logger.e("createObservable");
        return combine(
            scheduleRepository.getSchedules(),
            comparePrefsRepository.observeExcludedTeamNames()
        ) { schedules, allowedTeams ->
            schedules.map { schedule ->

                val nonZeroShifts = schedule.pattern
                    .filter { it.duration.type != DurationType.ZERO_DURATION }
                // Starts from white and blends in each distinct color of the nonzero-duration
                // shifts, weighted by its share. For example, with three red shifts and one blue
                // out of four, white moves 0.75 toward red, then that result moves 0.25 toward
                // blue. If there are no such shifts, the color stays white.
                val blendedColor = nonZeroShifts
                    .map { it.color }
                    .groupBy { it }
                    .toList()
                    .fold(Color.WHITE) { blendedColor: Int, (color: Int, shiftsColors: List<Int>) ->
                        blendColors(blendedColor, color, shiftsColors.size.toFloat() / nonZeroShifts.size)
                    }

                // allowedTeams holds the excluded-name map, so a schedule id that is absent from
                // it leaves every team of that schedule enabled.
                val allowedScheduleTeams = allowedTeams[schedule.id]
                EnabledScheduleTeamItem(
                    schedule.name,
                    schedule.id,
                    blendedColor,
                    schedule.teams.map { team ->
                        Pair(team.name, allowedScheduleTeams?.contains(team.name) != true)
                    })
            }
        }
    }
}
