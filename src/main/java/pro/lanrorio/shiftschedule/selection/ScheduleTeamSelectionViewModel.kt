/*
 * Builds the team-selection screen state by combining the stream of schedules with their teams and
 * the currently chosen schedule-team pair. Selecting by id and name looks the pair up in the
 * latest combined state, while selectScheduleTeam sets it directly.
 */
package pro.lanrorio.shiftschedule.selection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import model.ScheduleTeamSelectionState
import pro.lanrorio.shiftschedule.data.ScheduleTeamInfo
import usecase.ObserveScheduleTeamInfo

class ScheduleTeamSelectionViewModel(
    private val observeScheduleTeamInfo: ObserveScheduleTeamInfo
) : ViewModel() {
    private val selectedTeam = MutableStateFlow<ScheduleTeamInfo?>(null)

    /**
     * A cold flow: every collector, including first() in selectTeam, starts its own upstream and
     * runs the onStart call again.
     */
    val state = combine(
        observeScheduleTeamInfo.observe().onStart {
            // Invokes the use case with Unit each time collection starts.
            observeScheduleTeamInfo(Unit)
        }.onEach {

        },
        selectedTeam,
        ::ScheduleTeamSelectionState
    )

    fun selectTeam(scheduleId: String, teamName: String) {
        viewModelScope.launch {
            // Each entry pairs a schedule with its team list. If the schedule id or the team name
            // is not found, selectedTeam keeps its previous value.
            val list = state.first().schedules
            list
                .firstOrNull {
                    it.first.id == scheduleId
                }
                ?.let { (schedule, teams) ->
                    teams.firstOrNull { it.name == teamName }?.let {
                        selectedTeam.value = ScheduleTeamInfo(schedule, it)
                    }
                }
        }
    }

    fun selectScheduleTeam(scheduleTeamInfo: ScheduleTeamInfo) {
        // Stored as given, without checking it against the loaded schedules.
        selectedTeam.value = scheduleTeamInfo
    }
}
