/*
 * Sits between callers and a Logger tree, Logcat by default, and decides what reaches the tree.
 * The debug switch and the user id are volatile, so a change made on one thread holds for the next
 * call on any other. Debug logging starts out enabled.
 */
package logging

import app.logging.LogcatTree

/**
 * The process-wide logger. Debug, info and trace lines are written only while debug logging is
 * enabled; errors always, with the signed-in user's id. The short forms (debug, error, report, ...)
 * come through these primitives, not straight to the tree.
 */
class AppLogger(private val tree: Logger = LogcatTree()) : Logger {
    @Volatile
    private var debugEnabled = true

    @Volatile
    private var userId = ""

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    fun setUserId(id: String) {
        userId = id
    }

    override fun logDebug(message: String, vararg args: Any?) {
        if (debugEnabled) tree.logDebug(message, *args)
    }

    override fun logInfo(message: String, vararg args: Any?) {
        if (debugEnabled) tree.logInfo(message, *args)
    }

    override fun logTrace(message: String, vararg args: Any?) {
        if (debugEnabled) tree.logTrace(message, *args)
    }

    /**
     * Two writes for each error: first a line that carries the user id along with the throwable,
     * then the error itself.
     */
    override fun logError(t: Throwable) {
        tree.log(t, "user: $userId")
        tree.logError(t)
    }

    /**
     * This call and the ones below are passed on whatever the value of debugEnabled.
     */
    override fun log(t: Throwable, message: String, vararg args: Any?) = tree.log(t, message, *args)

    override fun logDebugError(t: Throwable) = tree.logDebugError(t)

    override fun logVerbose(t: Throwable, message: String, vararg args: Any?) = tree.logVerbose(t, message, *args)

    override fun logWarning(message: String, vararg args: Any?) = tree.logWarning(message, *args)

    override fun logThrowableDebug(t: Throwable, message: String, vararg args: Any?) = tree.logThrowableDebug(t, message, *args)
}
