/*
 * A collector that accepts IgnoredEvent values and discards every one of them.
 */
package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.flow.FlowCollector

private object IgnoringCollector : FlowCollector<IgnoredEvent> {
    override suspend fun emit(value: IgnoredEvent) {
    }

}
