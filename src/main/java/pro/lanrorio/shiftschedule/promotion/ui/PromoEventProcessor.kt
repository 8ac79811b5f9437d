/*
 * Sends each promotion event either straight to its own callback or to PromoEventActivity, which
 * shows an ad. The two sides talk through static fields on the activity: the ad action, an
 * optional theme wrapper and a done-callback. While a done-callback is set, later events are
 * dropped. The time an event was shown is stored on a separate coroutine.
 */
package pro.lanrorio.shiftschedule.promotion.ui

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.Composable
import app.promotion.AdDisplayer
import java.time.Instant
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import promotion.PromoEvent
import promotion.PromoStorage

class PromoEventProcessor(
    private val context: Context,
    private val storage: PromoStorage,
    private val themeWrapper: (@Composable (@Composable () -> Unit) -> Unit)? = null,
    private val adsProvider: AdDisplayer,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
) {
    init {
        // This is a static field, so each new processor replaces the ad action that the activity
        // uses.
        PromoEventActivity.activityAction = adsProvider::loadAndShowAd
    }
    private fun startPromoActivity(event: PromoEvent) {
        // The first theme wrapper installed stays in place, and later processors do not replace
        // it.
        if (PromoEventActivity.contentWrapper == null && themeWrapper != null) {
            PromoEventActivity.contentWrapper = themeWrapper
        }
        val intent = Intent(context, PromoEventActivity::class.java).apply {
            // Starting an activity from a Context that is not an Activity requires this flag.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Only the event's class name is passed to the activity, not the event object.
            putExtra("event", event::class.java.name)
        }
        // If a callback is already pending, the event is skipped: no activity starts and nothing
        // is recorded.
        if (PromoEventActivity.onDoneCallback == null) {
            PromoEventActivity.onDoneCallback = {
                runPromoEvent(event)
            }
            context.startActivity(intent)
            // This coroutine is not awaited by process and is not tied to any lifecycle.
            CoroutineScope(dispatcher).launch(){
                storage.recordShown(event, Instant.now())
            }
        }
    }

    private fun runPromoEvent(event: PromoEvent) {
        event.onEventInteracted.invoke(event)
    }

    suspend fun process(event: PromoEvent) {
        Log.d("PromoEventProcessor", "Received event: $event")
        when (event) {
            // When no event is available, the activity is skipped and the callback runs at once on
            // the caller's coroutine.
            PromoEvent.NoEventAvailable -> {
                event.onEventInteracted.invoke(event)
            }
            else -> {
                startPromoActivity(event)
            }
        }
    }

}
