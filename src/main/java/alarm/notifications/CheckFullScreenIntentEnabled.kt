/*
 * Builds an endless flow that emits NotificationManagerCompat.canUseFullScreenIntent, waits
 * delayMillis and repeats until the collector cancels. distinctUntilChanged drops repeated values,
 * so with the default 3000 ms a collector hears only when the answer flips.
 */
package alarm.notifications

import androidx.core.app.NotificationManagerCompat
import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

/**
 * Provides flow with TRUE while the app may show full-screen intents, polled every delayMillis.
 */
class CheckFullScreenIntentEnabled(
    private val managerCompat: NotificationManagerCompat
) : ObservableInteractor<CheckFullScreenIntentEnabled.Params, Boolean>() {

    class Params(
        val delayMillis: Long = 3000
    )

    override fun buildFlow(params: Params): Flow<Boolean> = flow {
        while (true) {
            emit(managerCompat.canUseFullScreenIntent())
            delay(params.delayMillis)
        }
    }.distinctUntilChanged()
}
