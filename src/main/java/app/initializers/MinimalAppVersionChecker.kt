/*
 * Checks each resumed activity against a required minimum version and sends the user to the update
 * screen when the check fails. Resumed activities arrive as weak references from activityFlow and
 * pass only while the process lifecycle is at least STARTED. Cleared references and exempt
 * activities are dropped. For the rest, the repository's required version is read once and
 * compared with a fixed threshold. The collection runs in the process lifecycle's coroutine scope,
 * so it stays active after initialize returns.
 */
package app.initializers

import android.app.Activity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import logging.Logger
import pro.lanrorio.shiftschedule.alarm.screen.AlarmActivity
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.repository.versionrequired.VersionRequiredRepository
import pro.lanrorio.shiftschedule.system.VersionUpdateActivity

@StabilityInferred(parameters = 0)
class MinimalAppVersionChecker(
    private val versionRequiredRepository: VersionRequiredRepository,
    private val processLifecycle: Lifecycle,
    private val logger: Logger,
) : Initializer {
    /**
     * The update screen has to be exempt, or resuming it would redirect to itself again and again.
     */
    private fun isExemptActivity(activity: Activity): Boolean = activity is VersionUpdateActivity || activity is AlarmActivity

    /**
     * Finishing after the start call removes the blocked activity, so going back from the update
     * screen does not return to it.
     */
    private fun redirectToVersionUpdate(activity: Activity) {
        VersionUpdateActivity.start(activity)
        activity.finish()
    }

    override fun initialize(app: App) {
        val activityFlow = activityFlow(app)
    
        // transformLatest cancels a pending version lookup when a newer activity resumes, so only
        // the latest activity can be redirected. take(1) limits each resume to a single check, so
        // later repository emissions wait for the next resume. For example, a required value of
        // 12604001 gives true, while 12604000 gives false.
        activityFlow
            .onStart { logger.log("activity flow started") }
            .onCompletion { logger.log("activity flow completed") }
            .flowWithLifecycle(processLifecycle)
            .map { it.get() }
            .filterNotNull()
            .filterNot { isExemptActivity(it) }
            .transformLatest { activity ->
                emitAll(
                    versionRequiredRepository.minimalRequiredVersion()
                        .take(1)
                        .map { minimalRequiredVersion ->
                            activity to (minimalRequiredVersion > 12604000L)
                        }
                )
            }
            .onEach { (activity, showUpdateDialog) ->
                if (showUpdateDialog) {
                    // The redirect happens only when the required version is strictly greater than
                    // the threshold.
                    redirectToVersionUpdate(activity)
                }
            }
            .launchIn(processLifecycle.coroutineScope)
    }
}
