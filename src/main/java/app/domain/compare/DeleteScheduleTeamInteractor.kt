/*
 * Filters out the pair at index position from the current pairs; any other index, such as -1 or
 * one past the end, removes nothing.
 */
package app.domain.compare

import app.domain.usecase.Interactor
import pro.lanrorio.shiftschedule.repository.compareprefs.ComparePreferences

/**
 * Removes the compared schedule and team pair at position.
 */
class DeleteScheduleTeamInteractor(
    private val comparePrefsRepository: ComparePreferences,
) : Interactor<DeleteScheduleTeamInteractor.Params>() {

    override suspend fun doWork(params: Params) {
        comparePrefsRepository.updateAllowedScheduleTeams { current -> current.filterIndexed { index, _ -> index != params.position } }
    }

    data class Params(val position: Int)
}
