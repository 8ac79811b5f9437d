/*
 * Throws IllegalStateException, naming the current thread, when not running on Android's main
 * looper thread.
 */
package app.flow.initial

import android.os.Looper

internal fun ensureMainThread() {
    check(Looper.myLooper() == Looper.getMainLooper()) {
        "Expected to be called on the main thread but was " + Thread.currentThread().name
    }
}
