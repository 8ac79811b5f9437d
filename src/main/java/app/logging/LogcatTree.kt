/*
 * Logger implementation that sends every call to Android Logcat under one fixed tag.
 */
package app.logging

import android.util.Log
import logging.Logger

/**
 * Only logError writes at error level; the warning, info, verbose, trace and other methods all
 * write at debug level.
 */
class LogcatTree: Logger {
    override fun log(t: Throwable, message: String, vararg args: Any?) {
        Log.d("Not yet implemented", message)
    }

    /**
     * Writes the fixed text "error" with t's stack trace.
     */
    override fun logError(t: Throwable) {
        Log.e("Not yet implemented", "error", t)
    }

    /**
     * Same output as logError but at debug level.
     */
    override fun logDebugError(t: Throwable) {
        Log.d("Not yet implemented", "error", t)
    }

    override fun logDebug(message: String, vararg args: Any?) {
        Log.d("Not yet implemented", message)
    }

    override fun logInfo(message: String, vararg args: Any?) {
        Log.d("Not yet implemented", message)
    }

    override fun logVerbose(t: Throwable, message: String, vararg args: Any?) {
        Log.d("Not yet implemented", message)
    }

    override fun logWarning(message: String, vararg args: Any?) {
        Log.d("Not yet implemented", message)
    }

    override fun logTrace(message: String, vararg args: Any?) {
        Log.d("Not yet implemented", message)
    }

    override fun logThrowableDebug(t: Throwable, message: String, vararg args: Any?) {
        Log.d("Not yet implemented", message)
    }
}
