package logging

import app.logging.LogcatTree

/**
 * The process-wide logger. Debug, info and trace lines are written only while debug logging is
 * enabled; errors always, with the signed-in user's id.
 */
class AppLogger(private val tree: Logger = LogcatTree()) : Logger by tree {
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

    override fun logError(t: Throwable) {
        tree.log(t, "user: $userId")
        tree.logError(t)
    }
}
