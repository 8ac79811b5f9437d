/*
 * Passes each emitted schedule list downstream after dropping every schedule whose id is in the
 * fixed deleted set.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.combined

import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.schedule.Schedule

internal class DeletedFilteringCollector(
    private val collector: FlowCollector<List<Schedule>>,
    private val deleted: Set<String>
) :
    FlowCollector<List<Schedule>> {

    /**
     * A new filtered list is emitted for each upstream list, even when it ends up empty.
     */
    override suspend fun emit(value: List<Schedule>) {
        value.filter {
            it.id !in deleted
        }.also {
            collector.emit(it)
        }
    }

}
