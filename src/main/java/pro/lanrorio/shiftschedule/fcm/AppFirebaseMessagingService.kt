/*
 * Receives push messages and turns each message's data map into a notification, running the work
 * on a coroutine scope built on first use from a SupervisorJob and the injected default
 * dispatcher. Every received message launches a new job and overwrites the held job reference, so
 * only the most recent one is tracked. onDestroy waits for that job and then cancels the scope.
 * Token refreshes only reach the superclass.
 */
package pro.lanrorio.shiftschedule.fcm

import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import app.common2.AppDispatchers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger
import notifications.AppNotificationManager

@AndroidEntryPoint
class AppFirebaseMessagingService : InjectableMessagingService() {

    @Inject
    lateinit var notificationManager: AppNotificationManager

    @Inject
    lateinit var appCoroutineDispatchers: AppDispatchers

    @Inject
    lateinit var appLogger: javax.inject.Provider<Logger>

    private lateinit var job: Job

    private fun createScope(): CoroutineScope {
        // A supervisor parent keeps one failed notification job from cancelling the scope and the
        // jobs of later messages.
        val supervisorParentJob = SupervisorJob()
        return CoroutineScope(supervisorParentJob + appCoroutineDispatchers.defaultDispatcher)
    }

    /**
     * Lazy, so the scope is first built after field injection has set appCoroutineDispatchers.
     */
    val scope: CoroutineScope by lazy { createScope() }

    override fun onDestroy() {
        super.onDestroy()
        // Let the last message job finish before the scope is cancelled
        if (::job.isInitialized) {
            scope.launch {
                job.join()
                scope.cancel()
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        job = scope.launch {
            notificationManager.showFcmNotification(message.data)
        }
    }
}
