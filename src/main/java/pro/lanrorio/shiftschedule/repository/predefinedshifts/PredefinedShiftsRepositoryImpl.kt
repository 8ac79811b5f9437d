/*
 * Keeps the local and remote predefined shift lists in step while the local list is being
 * observed. Whenever either timestamp flow emits, the copy with the larger timestamp is written to
 * the other side together with that timestamp. Equal timestamps leave both sides untouched.
 * Callers receive the local list.
 */
package pro.lanrorio.shiftschedule.repository.predefinedshifts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import logging.Logger
import pro.lanrorio.shiftschedule.data.schedule.Shift

class PredefinedShiftsRepositoryImpl constructor(
    private val local: PredefinedShiftsLocal,
    private val firebase: PredefinedTemplatesFirebase,
    private val logger: Logger,
) : PredefinedShiftsRepository {
    /**
     * Suspends until the first sync step has finished and the local list is available.
     */
    override suspend fun getPredefinedShifts() = observePredefinedShifts().first()

    override fun observePredefinedShifts(): Flow<List<Shift>> {
        // Copies the shift list from whichever side has the newer timestamp to the other
        val updateFlow = combine(local.timestamp(), firebase.timestamp()) { localTimestamp, remoteTimestamp ->
            if (localTimestamp <= remoteTimestamp) {
                if (remoteTimestamp > localTimestamp) {
                    logger.log("remote is newer, update locale")
                    // A failed remote read (logged there) keeps the local list and timestamp.
                    val list = runCatching { firebase.getPredefinedShifts() }.getOrNull()
                    if (list != null) local.savePredefinedShifts(list, remoteTimestamp)
                }
            } else {
                logger.log("local is newer, update remote")
                val list = local.getPredefinedShifts()
                firebase.savePredefinedShifts(list, localTimestamp)
            }
        }

        // combine waits for updateFlow to emit once, so the first list arrives only after a sync
        // step. Collecting this flow is also what drives the sync.
        return combine(updateFlow, local.observePredefinedShifts()) { _, shifts ->
            shifts
        }
            .onStart { logger.log("started") }
            .onCompletion { logger.log("completed") }
    }

    /**
     * Writes only the local store. The remote copy picks up the newer timestamp when an observer's
     * sync step next runs.
     */
    override suspend fun savePredefinedShifts(shifts: List<Shift>, timestamp: Long) {
        local.savePredefinedShifts(shifts, timestamp)
    }
}
