/*
 * Rebuilds the stored pairs and swaps in the new pair only at index position, e.g. position 1 of
 * [(a,x),(b,y)] gives [(a,x),(new)]; an index out of range leaves every pair unchanged.
 */
package app.domain.compare

import app.domain.usecase.Interactor
import pro.lanrorio.shiftschedule.repository.compareprefs.ComparePreferences

/**
 * Replaces the compared schedule and team pair at position.
 */
class EditScheduleTeamInteractor(
    private val comparePrefsRepository: ComparePreferences,
) : Interactor<EditScheduleTeamInteractor.Params>() {

    override suspend fun doWork(params: Params) {
        comparePrefsRepository.updateAllowedScheduleTeams { current ->
            current.mapIndexed { index, pair -> if (index == params.position) params.scheduleId to params.teamName else pair }
        }
    }

    data class Params(val scheduleId: String, val teamName: String, val position: Int)
}
