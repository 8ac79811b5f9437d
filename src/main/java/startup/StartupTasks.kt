/*
 * Gives the main screen a start-up hook whose call does nothing and returns Unit.
 */
package startup

import android.app.Activity

/**
 * Work the main screen starts once it is created. The process-wide start-up work runs in App and
 * its initializers, so nothing is left to do here.
 */
object StartupTasks {
    fun run(activity: Activity) = Unit
}
