/*
 * Hosts most screens chosen by the "screen" intent extra inside a ComposeView from the drawer
 * layout. onCreate draws edge to edge and supplies the injected logger, analytics and preferences
 * to the composition through composition locals. It then passes the observed dynamic-colour flag
 * and a back callback that finishes the activity to ActivityScreen. STORAGE_OPTIONS and PURCHASES
 * are refused here, and ComposeActivity is the host that accepts only those two.
 */
package pro.lanrorio.shiftschedule.utils.activities.compose

import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import javax.inject.Inject
import app.logging.LocalAnalytics
import app.logging.LocalAppPreferences
import app.logging.LocalLogger
import logging.Logger
import analytics2.Analytics
import app.settings3.ActivityScreen
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.utils.activities.ScreenName

/**
 * Reading value inside composition subscribes the caller, so the screen recomposes when the flag
 * changes.
 */
private fun State<Boolean>.unwrap() = value

class Compose3Activity : Compose3ActivityBase() {
    @Inject
    lateinit var logger: dagger.Lazy<Logger>

    @Inject
    lateinit var analytics: dagger.Lazy<Analytics>

    @Inject
    lateinit var appPreferences2: dagger.Lazy<AppPreferences>

    // Screen to show, passed by name in the "screen" extra
    private val screenName by lazy { requireNotNull(this.intent.extras).getString("screen")!!.let { ScreenName.valueOf(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With false, the window no longer pads content for the status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val backCallback = {
            this.finish()
        }
        setContentView(R.layout.drawer)
        val composeView = findViewById<ComposeView>(R.id.compose_view)!!
        composeView.setContent {
            CompositionLocalProvider(
                LocalLogger provides logger.get(), LocalAnalytics provides analytics.get(), LocalAppPreferences provides appPreferences2.get()
            ) {
                // Starts as false until the LiveData emits, so the first frame may use non-dynamic
                // colours.
                val dynamicColors: State<Boolean> = appPreferences2.get().useDynamicColorsLive.observeAsState(initial = false)
                // screenName is first read here, so a missing extra or a name that is not a
                // ScreenName constant throws on first composition.
                when (screenName) {
                    ScreenName.STORAGE_OPTIONS, ScreenName.PURCHASES -> {
                        throw java.lang.IllegalArgumentException("You need to open this type of screen in ComposeActivity")
                    }
                    else -> {
                        ActivityScreen(
                            screenName,
                            dynamicColors.unwrap(),
                            backCallback,
                        )
                    }
                }
            }
        }
    }
}
