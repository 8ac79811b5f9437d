/*
 * Opens the shift editor activity for one shift and its list position, then reads the edited shift
 * back. The result reports whether to add the shift to a template, plus the position it came from.
 */
package app.editor.pattern

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.pellevik.ComposePelleVikActivity

internal class PelleVikContract : ActivityResultContract<Pair<Shift, Int>, Triple<Boolean, Shift, Int>?>() {
    override fun createIntent(context: Context, input: Pair<Shift, Int>): Intent {
        val (shift, layoutPosition) = input
        return ComposePelleVikActivity.createIntent(context, shift, layoutPosition, true, null)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Triple<Boolean, Shift, Int>? {
        return when {
            // A cancelled result or a missing intent gives null, so callers can ignore it.
            resultCode != Activity.RESULT_OK || intent == null -> null
            else -> {
                // API 33 and later use the typed getter. Older releases use the deprecated one
                // with a safe cast. A missing or mistyped extra throws IllegalArgumentException.
                val shift = requireNotNull(if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra("shift", Shift::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>("shift") as? Shift
                })
                // This is -1 when the editor did not return a position.
                val layoutPosition = intent.getIntExtra("layoutPosition", -1)
                val addToTemplate = intent.getBooleanExtra("ext_add_to_template", false)

                // The order is addToTemplate, shift, layoutPosition.
                Triple(addToTemplate, shift, layoutPosition)
            }
        }
    }
}
