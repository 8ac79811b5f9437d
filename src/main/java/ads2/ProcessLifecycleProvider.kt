/*
 * Exposes the whole app process's lifecycle as a LifecycleOwner.
 */
package ads2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

object ProcessLifecycleProvider {

    val lifecycle: LifecycleOwner
        get() = ProcessLifecycleOwner.get()
}
