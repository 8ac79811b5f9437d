/*
 * Shows a dialog that cannot be cancelled and asks the user to update. Its one button opens the
 * app's store page through a market: link built from packageName, then finishes the activity.
 */
package pro.lanrorio.shiftschedule.system

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.common.ext.openLink
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import pro.lanrorio.shiftschedule.R

class VersionUpdateActivity : VersionUpdateActivityBase() {

    // Back is ignored; the dialog is the only way out.
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MaterialAlertDialogBuilder(this, R.style.AlertDialogStyle)
                .setCancelable(false)
                .setTitle(R.string.int_update_version_update_title)
                .setPositiveButton(R.string.ok) { _, _ ->
                    val url = "market://details?id=$packageName"
                    openLink(this, url)
                    finish()
                }
                .setMessage(getString(R.string.int_update_version_update_message))
                .create()
                .show()
    }

    companion object {
        fun start(ctx: Activity) {
            val intent = Intent(ctx, VersionUpdateActivity::class.java)
            // With CLEAR_TOP, an instance already in the task has the activities above it cleared
            // instead of a second copy being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            ctx.startActivity(intent)
        }
    }
}
