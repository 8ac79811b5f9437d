/*
 * Polls the system for this app's processes that are marked not responding, and saves an ANR
 * report holding the main thread's stack. A single scheduled thread runs each poll. lastStackTrace
 * is kept between polls, so a hang that shows up on several polls is saved only once.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import crashreport.AnrReport
import crashreport.CrashReportFiles
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import net.norsalio.AppEnvironment

object AnrWatcher {
    private val uid = Process.myUid()
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private var lastStackTrace: String = ""
    private val checkTask = Runnable { checkProcessErrors() }

    private fun checkProcessErrors() {
        // Exceptions are caught here because a scheduled task that throws stops all of its later
        // runs.
        try {
            val activityManager = AppEnvironment.getApplicationContext().getSystemService(android.content.Context.ACTIVITY_SERVICE) as ActivityManager
            scanErrorStates(activityManager)
        } catch (e: Exception) {
            // failures while polling are ignored
        }
    }

    @JvmStatic
    fun scanErrorStates(am: ActivityManager?) {
        am?.processesInErrorState?.forEach { e ->
            if (
                e.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                (e.uid == uid)
            ) {
                val stackTrace  = CrashReportFiles.getStackTrace(Looper.getMainLooper().thread)
                if (
                    (stackTrace != lastStackTrace) &&
                    CrashReportFiles.isReportableThread(Looper.getMainLooper().thread)
                    ) {
                    lastStackTrace = stackTrace
                    AnrReport.Builder.build(e.shortMsg, stackTrace).save()
                }
            }
        }
    }

    @JvmStatic
    fun start() {
        // The first poll runs at once, and each later poll starts 500 ms after the previous one
        // ends.
        executor.scheduleWithFixedDelay(checkTask, 0, 500, TimeUnit.MILLISECONDS)
    }
}
