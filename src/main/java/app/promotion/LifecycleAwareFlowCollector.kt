package app.promotion

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// Collects the flow only while the owner is at least RESUMED, restarting on each resume.
fun <T> LifecycleOwner.collectLatestLifecycleAware(
    flow: Flow<T>,
    collector: suspend (T) -> Unit,
): Job {
    return lifecycleScope
        .launch {
            // Collection is cancelled when the owner drops below RESUMED and restarts from the
            // beginning on the next resume.
            this@collectLatestLifecycleAware.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // A newer value cancels any unfinished collector call.
                flow.collectLatest(collector)
            }
        }
}
