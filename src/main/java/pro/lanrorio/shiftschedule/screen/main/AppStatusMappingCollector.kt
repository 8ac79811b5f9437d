/*
 * Adapts a downstream AppStatusViewState collector, wrapping each emitted AppSetupState list in a
 * view state before forwarding it.
 */
package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState

internal class AppStatusMappingCollector(
  private val collector: FlowCollector<AppStatusViewState>
) : FlowCollector<List<AppSetupState>> {
  override suspend fun emit(value: List<AppSetupState>) {
    collector.emit(AppStatusViewState(value))
  }
}
