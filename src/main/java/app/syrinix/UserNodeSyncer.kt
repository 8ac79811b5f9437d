/*
 * Marks Firebase database nodes for the signed-in user, and for that user's schedules, for
 * syncing, and unmarks them again when the user changes or collection stops. launchInScope folds
 * over user changes, so the previous user's nodes are unmarked before the new user's are marked.
 * For pro users it then switches to a stream of sorted schedule ids and marks each schedule's
 * refs. When collection ends, unSyncAll unmarks the current user's nodes and every current
 * schedule.
 */
package app.syrinix

import app.common2.AppDispatchers
import app.common2.ScheduleRefs
import app.common2.SyncUtils
import app.data.schedule.ScheduleRepository
import logging.Logger
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import com.google.firebase.auth.UserInfo
import com.google.firebase.database.DatabaseReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository

class UserNodeSyncer(
    private val rootRef: dagger.Lazy<DatabaseReference>,
    private val dispatchers: AppDispatchers,
    private val authManager: dagger.Lazy<AuthManager>,
    private val logger: dagger.Lazy<Logger>,
    private val userSyncedNodes: List<String>,
    private val billingRepository: BillingRepository,
    private val scheduleRepository: ScheduleRepository
) : Syncer {

    /**
     * Builds a root/node/uid ref for each node name and passes them to SyncUtils.keepSynced on the
     * main dispatcher; ensureActive skips the call if the caller was cancelled during the switch.
     */
    private suspend fun keepSynced(nodes: List<String>, uid: String, sync: Boolean) {
        withContext(dispatchers.main) {
            ensureActive()
            SyncUtils.keepSynced(
                nodes.map { rootRef.get().child(it).child(uid) },
                sync
            )
        }
    }

    private suspend fun unSyncAll(lifecycle: Lifecycle) {
        // Launched in the lifecycle scope rather than run inline, so this returns at once and
        // reads only the first emitted user and schedule list.
        lifecycle.coroutineScope.launch {
            logger.get().debug("unsync user nodes")
            // "owners" is unmarked here whether or not it was marked for this user.
            val firebaseUser = authManager.get().user.first()?.takeIf { it.isFirebaseUser }
            firebaseUser?.let { user ->
                keepSynced(userSyncedNodes + "owners", user.uid, false)
            }
            logger.get().debug("unsync schedules")
            scheduleIds().first().forEach {
                SyncUtils.keepSynced(
                    scheduleRefs(it),
                    false
                )
            }
        }
    }

    private fun scheduleRefs(scheduleId: String) = ScheduleRefs.scheduleRefs(rootRef.get(), scheduleId)

    /**
     * Example: ids emitted as [b, a] then [a, b] both map to [a, b], so a change of order alone
     * emits nothing new.
     */
    private fun scheduleIds() = scheduleRepository.getSchedules().onEach {
        logger.get().debug("schedules: ${it.size}")
    }.map { schedules -> schedules.map { it.id }.sorted() }.distinctUntilChanged()

    private fun syncSchedules() = scheduleIds()
        .onEach {
            it.forEach {
                SyncUtils.keepSynced(
                    scheduleRefs(it),
                    true
                )
            }
        }

    // Unsyncs the previous user's nodes before syncing the nodes of the current user.
    private fun syncUserNodes() = authManager.get().user.distinctUntilChanged().runningFold(null as UserInfo?) { prev, current ->
        prev?.takeUnless { it.uid == "__LOCAL__" }?.run {
            val nodes = userSyncedNodes + "owners"
            keepSynced(nodes, this.uid, false)
        }
        when {
            // Null and the local uid pass through unchanged and become prev for the next step,
            // where takeUnless skips the local uid.
            current == null       -> current
            current.uid == "__LOCAL__" -> current
            else                  -> {
                // Pro status is read only when a user is emitted; a later change in pro status
                // alone does not re-run this step.
                val nodes = userSyncedNodes + if (billingRepository.hasPro()) listOf("owners") else emptyList()
                keepSynced(nodes, current.uid, true)
                current
            }
        }

    }

    override fun launchInScope(
        lifecycle: Lifecycle,
        scope: CoroutineScope
    ) {
        // runningFold emits null first, so flatMapLatest starts with an empty flow; each new user
        // cancels the previous schedule flow.
        lifecycle.coroutineScope.launch(dispatchers.defaultDispatcher) {
            syncUserNodes()
                .flatMapLatest { user ->
                    when {
                        user == null -> emptyFlow()
                        // A local user is non-null, so a pro local user still gets its schedules
                        // marked.
                        billingRepository.hasPro() -> syncSchedules()
                        else -> emptyFlow<List<String>>()
                    }
                }
                .onCompletion {
                    logger.get().info("completed")
                    // flowWithLifecycle sits downstream, so leaving STARTED cancels upstream
                    // collection, which runs this and unmarks everything; returning to STARTED
                    // restarts the fold from null.
                    unSyncAll(lifecycle)
                }
                .onStart { logger.get().info("Started") }
                .catch { logger.get().error(it, "User Node Syncer Error") }
                .flowWithLifecycle(lifecycle)
                .launchIn(scope)
        }
    }
}
