/*
 * Forwards debug messages, with an optional throwable, to Timber and reports how many trees are
 * planted.
 */
package debuglog

import timber.log.Timber

/** The debug log of the app, written through Timber. */
object DebugLog {
    fun loggerCount(): Int = Timber.treeCount

    fun debug(t: Throwable?, message: String) = Timber.d(t, message)
}
