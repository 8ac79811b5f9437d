/*
 * Builds the compare-schedules state by collecting two flows into CompareSchedulesState: one gives
 * the added-team count, and one reports whether a team action is in progress. Adding, editing and
 * deleting a schedule team go through interactors. Their result flows are all tracked by one
 * shared ActionTracker. One-shot SingleLiveEvents carry team selection, dismissal and team
 * deletion to the UI. The observer of added items is triggered only after both collectors have
 * been launched in init.
 */
package pro.lanrorio.shiftschedule.screen.main.compare

import android.content.Context
import androidx.lifecycle.viewModelScope
import core.ActionResult
import core.ActionTracker
import core.StateViewModel
import app.ui2.SingleLiveEvent
import events.call
import interactors.AddScheduleTeamInteractor
import interactors.DeleteScheduleTeamInteractor
import interactors.EditScheduleTeamInteractor
import interactors.ObserveHasAddedItemsInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import logging.Logger
import states.CompareSchedulesState
import widgets.updateWidgets

class CompareSchedulesViewModel(
    observeHasAddedItems: ObserveHasAddedItemsInteractor,
    private val context: Context,
    private val deleteScheduleTeamInteractor: DeleteScheduleTeamInteractor,
    private val addScheduleTeamInteractor: AddScheduleTeamInteractor,
    private val editScheduleTeamInteractor: EditScheduleTeamInteractor,
    private val logger: Logger
) : StateViewModel<CompareSchedulesState>(CompareSchedulesState()) {

    /**
     * One tracker serves add, edit and delete, and its inProgress flow is copied into
     * state.inProgress.
     */
    private val scheduleTeamProcessor = ActionTracker(viewModelScope, logger)
    /**
     * Holds the schedule id, the team name and the team id. clearTeamSelection posts nulls with a
     * team id of -1.
     */
    val teamSelection = SingleLiveEvent<Triple<String?, String?, Int?>>()
    val dismissEvent = SingleLiveEvent<Unit>()
    val deleteTeamEvent = SingleLiveEvent<Int>()

    init {
        viewModelScope.launch {
            collectAndSetState(observeHasAddedItems.observe()) { addedTeamCount ->
                copy(addedTeamCount = addedTeamCount)
            }
        }

        viewModelScope.launch {
            collectAndSetState(scheduleTeamProcessor.inProgress()) { inProgress ->
                copy(inProgress = inProgress)
            }
        }

        // Called last in init, after both collect jobs have been launched.
        observeHasAddedItems.trigger(Unit)
    }

    private fun executeAction(
        action: Flow<ActionResult>,
        debugMessage: String
    ) = scheduleTeamProcessor.track(action, debugMessage)

    fun clearTeamSelection() {
        // The team id of -1 is the value selectScheduleTeam treats as no existing team, so a later
        // selection adds a new team.
        teamSelection.setValue(Triple(null, null, -1))
    }

    fun deleteScheduleTeam(teamId: Int) {
        executeAction(
            action = deleteScheduleTeamInteractor.execute(
                DeleteScheduleTeamInteractor.Params(teamId)
            ),
            debugMessage = "deleteScheduleTeam"
        )
    }

    fun editScheduleTeam(scheduleId: String, teamName: String, teamId: Int) {
        viewModelScope.launch {
            teamSelection.setValue(Triple(scheduleId, teamName, teamId))
        }
    }

    /**
     * Logs the choice and then hands either an add or an edit flow to the tracker. Both branches
     * use the same debug message.
     */
    fun selectScheduleTeam(scheduleId: String, teamName: String, teamId: Int) {
        logger.log("scheduleTeamSelected: $scheduleId, $teamName")

        // A team id of -1 means there is no existing team yet, so a new one is added
        executeAction(
            action = if(teamId == -1) {
                addScheduleTeamInteractor.execute(
                    AddScheduleTeamInteractor.Params(
                        scheduleId,
                        teamName
                    )
                )
            }
            else editScheduleTeamInteractor.execute(
                EditScheduleTeamInteractor.Params(
                    scheduleId,
                    teamName,
                    teamId
                )
            ),
            debugMessage = "editScheduleTeamInteractor"
        )

        // Runs as soon as executeAction returns, in both the add case and the edit case.
        updateWidgets(context)
    }

    fun clearDismissEvent() {
        // Emits Unit through the SingleLiveEvent so that observers receive a single dismissal.
        dismissEvent.value = Unit
    }
}
