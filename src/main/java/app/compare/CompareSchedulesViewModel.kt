/*
 * Holds the compare-schedules screen state and runs the team add, edit and delete operations. The
 * observed allowed-team count fills size, and the Loader's loading flow fills loading. Each
 * operation is an interactor flow handed to the Loader, which runs it in viewModelScope and
 * reports its status. In teamSelection, position -1 marks an add: clearSelection sets it, and
 * selectScheduleTeam treats -1 as a new team rather than an edit.
 */
package app.compare

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.domain.compare.AddScheduleTeamInteractor
import app.domain.compare.DeleteScheduleTeamInteractor
import app.domain.compare.EditScheduleTeamInteractor
import app.domain.compare.ObserveAllowedTeamCount
import logging.Logger
import app.ui2.SingleLiveEvent
import app.ui2.postSignal
import app.uimessage.LoadStatus
import app.uimessage.Loader
import app.uimessage.ReduxViewModel
import app.widget.sendUpdateToAll
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class CompareSchedulesViewModel(
    observeHasAddedItems: ObserveAllowedTeamCount,
    private val context: Context,
    private val deleteScheduleTeamInteractor: DeleteScheduleTeamInteractor,
    private val addScheduleTeamInteractor: AddScheduleTeamInteractor,
    private val editScheduleTeamInteractor: EditScheduleTeamInteractor,
    private val logger: Logger
) : ReduxViewModel<CompareSchedulesViewState>(CompareSchedulesViewState()) {

    /**
     * Bound to viewModelScope. Its loading flow feeds the state, and watchStatus starts every
     * operation's job through it.
     */
    private val processor = Loader(viewModelScope, logger)
    /**
     * Holds schedule id, team name and position; clearSelection resets it to (null, null, -1).
     */
    val teamSelection = SingleLiveEvent<Triple<String?, String?, Int?>>()
    val finishEvent = SingleLiveEvent<Unit>()

    val deletedPosition = SingleLiveEvent<Int>()

    init {
        viewModelScope.launch {
            observeHasAddedItems.observe().collectAndReduce { size ->
                copy(size = size)
            }
        }

        viewModelScope.launch {
            processor.loading.collectAndReduce { loading ->
                copy(loading = loading)
            }
        }

        // Submits Unit to the same interactor whose observe() flow is collected above.
        observeHasAddedItems.submit(Unit)

    }

    /**
     * Lets an interactor flow be chained straight into the Loader; callers here ignore the
     * returned Job.
     */
    private fun Flow<LoadStatus>.watchStatus(debugMessage: String): Job =
        processor.watchStatus(this, debugMessage)

    fun clearSelection() {
        teamSelection.value = Triple(null, null, -1)
    }

    /**
     * Progress shows only through the loading state, since the returned Job is not kept.
     */
    fun deleteScheduleTeam(position: Int) {
        deleteScheduleTeamInteractor.executeAsFlow(DeleteScheduleTeamInteractor.Params(position))
            .watchStatus("deleteScheduleTeam")
    }

    fun editScheduleTeam(scheduleId: String, teamName: String, position: Int) {
        viewModelScope.launch {
            teamSelection.value = Triple(scheduleId, teamName, position)
        }
    }

    fun selectScheduleTeam(scheduleId: String, teamName: String, position: Int) {

        logger.debug("scheduleTeamSelected: $scheduleId, $teamName")

        // A position of -1 adds the team, and any other value edits that slot; for example,
        // position 2 builds EditScheduleTeamInteractor.Params(id, name, 2).
        val interactor = when (position) {
            -1 -> addScheduleTeamInteractor.executeAsFlow(
                AddScheduleTeamInteractor.Params(
                    scheduleId,
                    teamName
                )
            )

            else -> editScheduleTeamInteractor.executeAsFlow(
                EditScheduleTeamInteractor.Params(
                    scheduleId,
                    teamName,
                    position
                )
            )
        }

        interactor.watchStatus("editScheduleTeamInteractor")
        // Runs right after the flow is handed to the Loader, without waiting for it to finish.
        context.sendUpdateToAll()
    }

    fun consumeFinishEvent() {
        // Posts the finish signal rather than clearing it.
        finishEvent.postSignal()
    }

}
