/*
 * Contract for jobs started with a lifecycle and a coroutine scope.
 */
package app.syrinix

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope

interface Syncer {
    fun launchInScope(lifecycle: Lifecycle, scope: CoroutineScope)
}
