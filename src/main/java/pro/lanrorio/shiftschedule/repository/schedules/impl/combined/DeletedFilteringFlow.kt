/*
 * Wraps an upstream schedule flow so each collector receives lists with deleted ids removed; the
 * deleted set is fixed at construction.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.combined

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.schedule.Schedule

internal class DeletedFilteringFlow(
    private val upstream: Flow<List<Schedule>>,
    private val deleted: Set<String>
) : Flow<List<Schedule>> {

    override suspend fun collect(collector: FlowCollector<List<Schedule>>) {
        // Each collection starts its own upstream collection, so the flow is cold and repeatable.
        upstream.collect(DeletedFilteringCollector(collector, deleted))
    }

}
