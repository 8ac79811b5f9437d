package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Discards each BaseWeekWidgetService it receives, so collecting a flow with it runs the flow only
 * for its side effects.
 */
object NoOpCollector : FlowCollector<BaseWeekWidgetService> {
    override suspend fun emit(value: BaseWeekWidgetService) = Unit
}
