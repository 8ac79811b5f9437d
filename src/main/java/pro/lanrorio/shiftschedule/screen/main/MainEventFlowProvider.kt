package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.flow.MutableSharedFlow

// Creates the shared flow without replay or extra buffer.
internal object MainEventFlowProvider : () -> MutableSharedFlow<MainEvent> {
  /**
   * With no subscribers, emitted events are dropped rather than kept.
   */
  override fun invoke() = MutableSharedFlow<MainEvent>()
}
