/*
 * Holds comparison settings as two Flows: allowed pairs of strings, and excluded team names keyed
 * by string.
 */
package pro.lanrorio.shiftschedule.repository.compareprefs

import kotlinx.coroutines.flow.Flow

import kotlin.Pair

interface ComparePreferences {
    fun observeAllowedScheduleTeam(): Flow<List<Pair<String, String>>>
    fun observeExcludedTeamNames(): Flow<Map<String, List<String>>>

    /**
     * Each update takes a function of the current value rather than a replacement value.
     */
    suspend fun updateExcludedTeamNames(
        transform: (Map<String, List<String>>) -> Map<String, List<String>>
    )

    suspend fun updateAllowedScheduleTeams(
        transform: (List<Pair<String, String>>) -> List<Pair<String, String>>
    )

    /**
     * Unlike the updates, clear is not a suspend function.
     */
    fun clear()
}
