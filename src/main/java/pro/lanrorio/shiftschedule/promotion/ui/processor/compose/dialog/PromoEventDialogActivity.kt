package pro.lanrorio.shiftschedule.promotion.ui.processor.compose.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.activity.compose.setContent
import app.promotion.PromoEventDialogContent

/**
 * Transparent activity that shows the promo event dialog for the event passed in the
 * "event" extra. The dialog can be wrapped by [dialogHost].
 */
class PromoEventDialogActivity : AppCompatActivity() {

    /**
     * Any title passed in is replaced by a fixed string.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle("Whatever")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string and is passed on unchanged.
        val eventId = intent.getStringExtra("event") ?: ""
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The activity closes only through the dialog's callbacks, not by tapping outside.
        disableFinishOnTouchOutside()
        setContent {
            // With no host set, the dialog is shown unwrapped.
            val host = dialogHost
            if (host != null) {
                host {
                    PromoEventDialogContent(eventId, ::onActionDone, ::finish)
                }
            } else {
                PromoEventDialogContent(eventId, ::onActionDone, ::finish)
            }
        }
    }


    private fun disableFinishOnTouchOutside() {
        setFinishOnTouchOutside(false)
    }

    private fun onActionDone() {
        // Runs before finish, so the activity is still alive during the callback.
        actionDoneCallback?.invoke()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is shared by all instances and cleared on every destroy that is not a
        // configuration change, so it must be set again before the next launch.
        if (!isChangingConfigurations) {
            actionDoneCallback = null
        }
    }

    companion object {
        /**
         * Optional hook invoked whenever the user completes a CTA inside the dialog.
         * Leave this null if you do not need custom handling.
         */
        var actionDoneCallback: (() -> Unit)? = null

        /**
         * Optional host Composable wrapper for [PromoEventDialog]. You can use
         * this to supply theming (e.g. MaterialTheme) or additional configuration.
         */
        var dialogHost: (@Composable (content: @Composable () -> Unit) -> Unit)? = null

        /**
         * Optional suspending action that receives an [Activity].
         */
        var dialogContent: (suspend (Activity) -> Unit)? = null
    }
}
