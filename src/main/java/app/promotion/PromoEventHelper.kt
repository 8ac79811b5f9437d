/*
 * Sets up promotion handling as one process-wide instance. initialize builds a
 * HappyMomentInteractor and a PromoEventProcessor once, and construction immediately starts two
 * collections on the lifecycle owner's scope. Events from the interactor go to the processor, and
 * each screen change from ScreenChangeEmitter becomes a ShowAdEvent handed to the interactor. Both
 * collections run only while the owner is resumed. getInstance returns null until initialize has
 * run.
 */
package app.promotion

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.screentime.ScreenChangeEmitter
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.promotion.ui.PromoEventProcessor
import promotion.HappyMomentInteractor
import promotion.PromoEvent
import promotion.PromoEventSelector
import promotion.PromoRule
import promotion.PromoStorage

class PromoEventHelper private constructor(
    private val happyMomentInteractor: HappyMomentInteractor,
    private val lifecycleOwner: LifecycleOwner,
    private val promoEventProcessor: PromoEventProcessor,
) {

    /**
     * Starts during construction, and collectLatest cancels an unfinished process call when the
     * next event arrives.
     */
    private val happyMomentJob = lifecycleOwner.collectLatestLifecycleAware(
        happyMomentInteractor.events,
        promoEventProcessor::process
    )

    /**
     * Each screen emission is logged and requests a ShowAdEvent, and a newer screen cancels a
     * request still in progress.
     */
    private val promoEventsJob2 = lifecycleOwner.collectLatestLifecycleAware(
        ScreenChangeEmitter.screenFlow,
        collector = {
            Log.d("PromoEventHelper", "screen changed: $it")
            happyMomentInteractor.onHappyMoment(PromoEvent.ShowAdEvent)
        }
    )


    fun happyMoment() {
        // Launched straight on lifecycleScope, so unlike the collectors it is not paused when the
        // owner leaves RESUMED.
        lifecycleOwner.lifecycleScope.launch {
            happyMomentInteractor.onHappyMoment()
        }
    }

    fun onPromoEvent(event: PromoEvent) {
        happyMomentInteractor.sendEvent(event)
    }


    companion object {
        /**
         * Volatile lets getInstance read the field without taking the lock.
         */
        @Volatile
        private var instance: PromoEventHelper? = null

        fun getInstance(): PromoEventHelper? = instance


        fun initialize(
            context: Context,
            storage: PromoStorage,
            promoEventRules: List<PromoRule>,
            lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get(),
            themeWrapper: (@Composable (@Composable () -> Unit) -> Unit)? = null,
            adsProvider: AdDisplayer,
        ) {
            Log.d("PromoEventHelper", "initialize")
            synchronized(this) {
                // Later calls are ignored, even when they pass different storage, rules or an
                // owner.
                if (instance == null) {

                    val happyMomentInteractor = HappyMomentInteractor(
                        promoEventSelector = PromoEventSelector(storage, promoEventRules),
                        cappingSeconds = getBufferSize()
                    )
                    val promoEventProcessor = PromoEventProcessor(
                        context = context,
                        storage = storage,
                        themeWrapper = themeWrapper,
                        adsProvider = adsProvider
                    )
                    instance = PromoEventHelper(happyMomentInteractor, lifecycleOwner, promoEventProcessor)
                }
            }
        }
    }
}
