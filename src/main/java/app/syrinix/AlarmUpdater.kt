/*
 * Once app state updates settle for one second, sends an alarm update broadcast tagged with the
 * latest state, then refreshes all widgets five seconds later. The chain is collected in the
 * lifecycle's own coroutine scope, and flowWithLifecycle pauses it whenever the lifecycle drops
 * below STARTED.
 */
package app.syrinix

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import app.alarm.injection.sendAlarmUpdateBroadcast
import app.initializers.AppStateUpdateFlow
import logging.Logger
import app.widget.sendUpdateToAll
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AlarmUpdater(
    private val appStateUpdateFlow: Lazy<AppStateUpdateFlow>,
    private val logger: Lazy<Logger>,
    private val context: Context,
) : Syncer {
    override fun launchInScope(lifecycle: Lifecycle, scope: CoroutineScope) {
        scope.launch {
            // A burst of states is reduced to its last one. For example, states at 0 ms and 400 ms
            // yield only the second, at 1400 ms.
            appStateUpdateFlow.get().appStateFlow.debounce(1000L)
                .onEach {
                    sendAlarmUpdateBroadcast(context, logger.get(), tag = "AlarmUpdater with reason: $it")
                }
                .onEach {
                    // Widgets update five seconds after each settled state's broadcast, and only
                    // while lifecycle is at least STARTED.
                    delay(5000L)
                    context.sendUpdateToAll()
                }
                .flowWithLifecycle(lifecycle)
                .launchIn(lifecycle.coroutineScope)
        }
    }
}
