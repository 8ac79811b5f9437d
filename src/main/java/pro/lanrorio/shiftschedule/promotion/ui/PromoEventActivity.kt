/*
 * Shows a promotion dialog for the event named in the "event" extra, as Compose content on a
 * transparent window that stays open on outside touches. Callers configure it through static
 * companion hooks set before launch: an optional wrapper around the content and a callback for a
 * completed action. Completing the action runs the callback and finishes; dismissing only
 * finishes.
 */
package pro.lanrorio.shiftschedule.promotion.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import app.promotion.PromoEventDialogContent

class PromoEventActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        var onDoneCallback: (() -> Unit)? = null

        @JvmStatic
        var activityAction: (suspend Activity.() -> Any?)? = null

        @JvmStatic
        var contentWrapper: (@Composable (composable: @Composable () -> Unit) -> Unit)? = null

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty event string.
        val event = intent.getStringExtra("event").orEmpty()

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        disableFinishOnTouchOutside()

        setContent {
            // Copied to a local because Kotlin cannot smart-cast a mutable companion property
            // after the null check.
            val wrapper = contentWrapper
            if (wrapper != null) {
                wrapper {
                    PromoEventDialogContent(
                        event = event,
                        onActionDone = ::onActionDone,
                        onDismiss = ::finish,
                    )
                }
            } else {
                PromoEventDialogContent(
                    event = event,
                    onActionDone = ::onActionDone,
                    onDismiss = ::finish,
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so a later launch cannot fire this instance's callback; the other hooks stay
        // set. Kept while the activity is recreated for a configuration change.
        if (!isChangingConfigurations) {
            onDoneCallback = null
        }
    }

    override fun setTitle(title: CharSequence?) {
        // Whatever title is set, the activity shows this fixed string instead.
        super.setTitle("Whatever")
    }

    private fun onActionDone() {
        // The callback runs before finish is requested, while the activity is still open.
        onDoneCallback?.invoke()
        finish()
    }

    private fun disableFinishOnTouchOutside() {
        setFinishOnTouchOutside(false)
    }
}
