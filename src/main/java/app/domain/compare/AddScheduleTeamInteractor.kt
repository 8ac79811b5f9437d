/*
 * Passes updateAllowedScheduleTeams a function that returns the current pairs plus one
 * (scheduleId, teamName) pair, so the change is computed from whatever is stored when the update
 * runs.
 */
package app.domain.compare

import app.domain.usecase.Interactor
import pro.lanrorio.shiftschedule.repository.compareprefs.ComparePreferences

/**
 * Appends the schedule and team pair to the compared ones.
 */
class AddScheduleTeamInteractor(
    private val comparePrefsRepository: ComparePreferences,
) : Interactor<AddScheduleTeamInteractor.Params>() {

    override suspend fun doWork(params: Params) {
        comparePrefsRepository.updateAllowedScheduleTeams { it + (params.scheduleId to params.teamName) }
    }

    data class Params(val scheduleId: String, val teamName: String)
}
