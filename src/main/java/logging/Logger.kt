/*
 * Implementations write only the nine abstract primitives. The defaults below choose which
 * primitive each short form reaches, and the companion calls Timber directly.
 */
package logging

import timber.log.Timber

/**
 * The app's logger. Implementations write the log* primitives; the short forms that the callers use
 * (d, debug, info, e, error, ...) map onto them.
 */
interface Logger {
    fun log(t: Throwable, message: String, vararg args: Any?)

    fun logError(t: Throwable)

    fun logDebugError(t: Throwable)

    fun logDebug(message: String, vararg args: Any?)

    fun logInfo(message: String, vararg args: Any?)

    fun logVerbose(t: Throwable, message: String, vararg args: Any?)

    fun logWarning(message: String, vararg args: Any?)

    fun logTrace(message: String, vararg args: Any?)

    fun logThrowableDebug(t: Throwable, message: String, vararg args: Any?)

    fun log(message: String) = logDebug(message)

    fun log(t: Throwable) = logDebugError(t)

    /**
     * Delegates to error(message, t): a throwable makes it log(t, message), and null makes it a
     * warning.
     */
    fun log(message: String, t: Throwable?) = error(message, t)

    fun logError(t: Throwable, message: String) = log(t, message)

    fun d(message: String) = logDebug(message)

    fun debug(message: String) = logDebug(message)

    fun i(message: String) = logInfo(message)

    /**
     * With a throwable, i goes to logThrowableDebug rather than to logInfo.
     */
    fun i(t: Throwable, message: String) = logThrowableDebug(t, message)

    fun info(message: String) = logInfo(message)

    fun verbose(message: String) = logTrace(message)

    /**
     * Any value, null included, is logged as a warning of its toString text; for example, null
     * becomes "null".
     */
    fun e(message: Any?) = logWarning(message.toString())

    /**
     * A message on its own goes to logWarning, not to logError.
     */
    fun error(message: String) = logWarning(message)

    fun error(t: Throwable) = logError(t)

    fun error(t: Throwable, message: String) = log(t, message)

    fun error(message: String, t: Throwable?) = if (t != null) log(t, message) else logWarning(message)

    fun report(t: Throwable) = logError(t)

    /** Lazy messages through the planted Timber trees. */
    companion object {
        /** Runs [block] only while a Timber tree is planted. */
        inline fun whenPlanted(block: Companion.() -> Unit) {
            // Inline, so the block runs in the caller's code, and only when at least one tree is
            // planted.
            if (Timber.treeCount > 0) block()
        }

        // timberkt evaluates the message lambda only when a tree is planted.
        fun d(message: () -> String) = com.github.ajalt.timberkt.Timber.d(message = message)

        fun i(message: () -> String) = com.github.ajalt.timberkt.Timber.i(message = message)
    }
}
