/*
 * Turns a team on or off for comparison by rewriting the stored map from schedule id to excluded
 * team names through the preferences' update transform.
 */
package app.domain.compare

import app.domain.usecase.Interactor
import pro.lanrorio.shiftschedule.repository.compareprefs.ComparePreferences

class UpdateExcludedTeamsUseCase(
    private val comparePrefsRepository: ComparePreferences,
) : Interactor<UpdateExcludedTeamsUseCase.Params>() {

    override suspend fun doWork(params: Params) {
        comparePrefsRepository.updateExcludedTeamNames { current ->
            current.applyTeamToggle(params.enabled, params.scheduleId, params.teamName)
        }
    }

    private fun Map<String, List<String>>.applyTeamToggle(enabled: Boolean, scheduleId: String, teamName: String): Map<String, List<String>> {
        if (enabled) {
            // Enabling removes the name from that schedule's list and keeps the key even if the
            // list becomes empty. An id with no entry leaves the map unchanged.
            val newMapWithoutCurrentTeam =
                filterKeys { it == scheduleId }
                    .mapValues { (_, value) -> value.filter { it != teamName } }
            return this + newMapWithoutCurrentTeam
        } else {
            // Disabling removes any existing copy of the name before appending it, so each name
            // appears once: {s=[A]} with B disabled gives {s=[A, B]}.
            val current = this[scheduleId] ?: emptyList()
            return this + (scheduleId to (current.filter { it != teamName } + teamName))
        }
    }

    data class Params(
        val scheduleId: String,
        val teamName: String,
        val enabled: Boolean
    )
}
