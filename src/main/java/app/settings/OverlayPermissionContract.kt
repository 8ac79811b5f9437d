/*
 * Opens the system screen for the draw-over-other-apps permission and reports whether it is now
 * granted. The outcome is checked directly with Settings.canDrawOverlays on the constructor's
 * context. getSynchronousResult returns true without launching when the permission is already
 * held.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult

class OverlayPermissionContract(
    private val context: Context
) : ActivityResultContract<Unit, Boolean>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION").apply {
            // The intent carries this app's package URI only below API 30.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                data = Uri.parse("package:${context.applicationContext.packageName}")
            }
        }
    }

    /**
     * The result code and returned intent are ignored; only the live permission state counts.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return Settings.canDrawOverlays(context)
    }

    override fun getSynchronousResult(context: Context, input: Unit): SynchronousResult<Boolean>? {
        // Fast-path if already granted
        return if (Settings.canDrawOverlays(context)) SynchronousResult(true) else null
    }
}
