/*
 * Throttles promo events and publishes them on a shared flow. onHappyMoment asks the selector for
 * an event and emits it unless the capping interval is still running. sendEvent emits a given
 * event directly, with no throttling.
 */
package promotion

import android.util.Log
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class HappyMomentInteractor(
    private val promoEventSelector: PromoEventSelector,
    private val cappingSeconds: Int
) {
    private var lastShownAt: Instant? = null
    /**
     * The flow buffers one undelivered event, and a further emit while that slot is full is
     * dropped; with no replay, an event emitted while nobody collects is lost.
     */
    private val eventFlow = MutableSharedFlow<PromoEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    val events
        get() = eventFlow.asSharedFlow()

    suspend fun onHappyMoment(wanted: PromoEvent? = null) {
        val currentTime = Instant.now()
        val seconds = lastShownAt?.let { ChronoUnit.SECONDS.between(it, currentTime) }
        // With cappingSeconds 30 and the last showing 10 seconds ago, 10 < 30 holds and nothing is
        // emitted; a null lastShownAt, meaning nothing has been shown yet, never caps.
        if (seconds != null && seconds < cappingSeconds) {
            Log.d(TAG, "capping time $cappingSeconds seconds not reached: $seconds")
            return
        }

        eventFlow.tryEmit(promoEventSelector.getCurrentPromoEvent(wanted))
        // Only untargeted calls restart the capping window; a specific wanted event is still
        // capped but does not reset the window.
        if (wanted == null) {
            lastShownAt = currentTime
        }
    }

    fun sendEvent(event: PromoEvent) {
        eventFlow.tryEmit(event)
    }

    companion object {
        private const val TAG = "HappyMomentInteractor"
    }
}
