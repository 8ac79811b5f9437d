/*
 * Counterpart to Compose3Activity that reads the ScreenName from the "screen" extra and shows only
 * STORAGE_OPTIONS or PURCHASES in ScreenScaffold. The scaffold is set directly as the activity
 * content, with the injected logger and analytics as composition locals and a back callback that
 * finishes the activity. Any other screen throws during composition.
 */
package pro.lanrorio.shiftschedule.utils.activities.compose

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import javax.inject.Inject
import app.logging.LocalAnalytics
import app.logging.LocalLogger
import logging.Logger
import analytics2.Analytics
import app.screen.ScreenScaffold
import pro.lanrorio.shiftschedule.utils.activities.ScreenName

class ComposeActivity : ComposeActivityBase() {
    @Inject
    lateinit var logger: dagger.Lazy<Logger>

    @Inject
    lateinit var analytics: dagger.Lazy<Analytics>

    // Screen to show, passed by name in the "screen" extra
    private val screenName by lazy { requireNotNull(this.intent.extras).getString("screen")!!.let { ScreenName.valueOf(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val backCallback = {
            this.finish()
        }
        setContent {
            CompositionLocalProvider(
                LocalLogger provides logger.get(), LocalAnalytics provides analytics.get()
            ) {
                // These are exactly the two screens Compose3Activity rejects, and every other
                // value throws, so the two hosts never both accept one name.
                when (screenName) {
                    ScreenName.STORAGE_OPTIONS, ScreenName.PURCHASES -> ScreenScaffold(screenName, backCallback)
                    else -> {
                        throw java.lang.IllegalArgumentException("You need to opens this screen in Compose3Activity")
                    }
                }
            }
        }
    }

}
