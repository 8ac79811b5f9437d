/*
 * Reports the number of schedules as a Firebase Analytics user property after the schedule list
 * has been quiet for ten seconds. Collection is paused while the lifecycle is below STARTED and
 * runs in the given scope.
 */
package app.syrinix

import analytics.logUserProperty
import analytics2.UserProperty
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.data.schedule.ScheduleRepository
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ScheduleCountTracker(
    val scheduleRepository: Lazy<ScheduleRepository>,
    val firebaseAnalytics: Lazy<FirebaseAnalytics>,
) : Syncer {
    override fun launchInScope(
        lifecycle: Lifecycle,
        scope: CoroutineScope,
    ) {
        scope.launch {
            scheduleRepository
                .get()
                .getSchedules()
                .debounce(10000L)
                .onEach {
                    firebaseAnalytics.get().logUserProperty(UserProperty.SchedulesCountProperty(it.size))
                }.flowWithLifecycle(lifecycle)
                .launchIn(scope)
        }
    }
}
