/*
 * Keeps the marked ids in memory in a StateFlow, so collectors get the current set.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.combined

import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger

internal class SchedulesToDeleteImpl(
    private val logger: Logger
) : SchedulesToDelete {

    private val deleted = MutableStateFlow(setOf<String>())

    override fun getDeleted() = deleted

    override fun delete(id: String) {
        logger.e("delete called: $id")
        // Adding an id already present gives an equal set, and StateFlow emits nothing.
        deleted.value = deleted.value + id
    }

}
