/*
 * Shows a promo event full screen, taking the event string from the launching intent. Callers set
 * the shared companion callbacks before starting it. The screen's done action goes to
 * onDoneAction, and dismiss calls finish.
 */
package pro.lanrorio.shiftschedule.promotion.ui.processor.compose.fullscreen

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import app.promotion.PromoEventDialogContent

class PromoEventFullScreenActivity : AppCompatActivity() {

    companion object {
        // Invoked when the promo action is completed; cleared in onDestroy
        var onDoneAction: (() -> Unit)? = null

        // Optional wrapper composable placed around the promo screen
        var contentOverride: (@Composable (@Composable () -> Unit) -> Unit)? = null
    }

    private fun onActionDone() {
        onDoneAction?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // A missing extra becomes an empty string rather than null.
        val event = intent.getStringExtra("event").orEmpty()

        setContent {
            // When an override is set, it wraps the screen and returns Unit, so the elvis branch
            // runs only when no override exists.
            contentOverride?.invoke {
                PromoEventDialogContent(
                    event,
                    onActionDone = ::onActionDone,
                    onDismiss = ::finish
                )
            } ?: PromoEventDialogContent(
                event,
                onActionDone = ::onActionDone,
                onDismiss = ::finish
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps the callback when the activity is recreated for a configuration change, so the new
        // instance can still report completion.
        if (!isChangingConfigurations) {
            onDoneAction = null
        }
    }
}
