/*
 * Ties a coroutine scope to a lifecycle. Each start creates a fresh Main-dispatched scope and
 * passes it to onStart; each stop passes the current scope to onStop, waits for the job it
 * returns, then forgets that scope.
 */
package ads2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

class CoroutineScopeManager(
    lifecycleOwner: LifecycleOwner,
    private val onStart: (coroutineScope: CoroutineScope) -> Unit,
    private val onStop: (coroutineScope: CoroutineScope) -> Job?,
) {

    private var scope: CoroutineScope? = null

    init {
        lifecycleOwner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        start()
                    }
                    Lifecycle.Event.ON_STOP -> {
                        stop()
                    }
                    else -> {
                        //ignored
                    }
                }
            }
        )
    }

    private fun start() {
        scope =
            CoroutineScope(SupervisorJob() + Dispatchers.Main).also {
                onStart(it)
            }
    }

    private fun stop() {
        val stopping = scope
        // Waiting runs in a separate coroutine, so the stop event is not blocked while onStop's
        // job, such as a 30-second delay, runs.
        CoroutineScope(EmptyCoroutineContext).launch {
            stopping?.let {
                onStop(it)
            }?.join()
            withContext(Dispatchers.Main) {
                // The identity check keeps a scope set by a later start or by scopeOrCreate from
                // being cleared.
                if (scope === stopping) scope = null
            }
        }
    }

    fun scopeOrCreate(): CoroutineScope {
        // The fallback scope has no Main dispatcher, so its coroutines run on the default
        // dispatcher.
        return scope ?: CoroutineScope(SupervisorJob()).also {
            scope = it
        }
    }
}
