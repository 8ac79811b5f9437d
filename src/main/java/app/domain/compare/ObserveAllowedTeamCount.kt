/*
 * Emits how many schedule-team pairs are allowed for comparison, and recounts each time the
 * compare preferences emit a new collection.
 */
package app.domain.compare

import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pro.lanrorio.shiftschedule.repository.compareprefs.ComparePreferences

class ObserveAllowedTeamCount(
    private val comparePrefsRepository: ComparePreferences
) : ObservableInteractor<Unit, Int>() {

    override fun buildFlow(params: Unit): Flow<Int> {
        return comparePrefsRepository.observeAllowedScheduleTeam()
            .map { it.size }
    }
}
