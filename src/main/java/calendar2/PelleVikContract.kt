/*
 * An activity-result contract launches ComposePelleVikActivity with a shift, a create-new flag and
 * an optional reminder kind, then reads back the edited shift. The result is null unless the
 * activity returned RESULT_OK with an intent, and the pair's Boolean comes from
 * "ext_add_to_template", defaulting to false.
 */
package calendar2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import app.model.reminder.ReminderKind
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.pellevik.ComposePelleVikActivity

class PelleVikContract : ActivityResultContract<Triple<Boolean, Shift, ReminderKind?>, Pair<Boolean, Shift>?>() {
    /**
     * The triple is destructured, and the 0 is passed unchanged.
     */
    override fun createIntent(context: Context, input: Triple<Boolean, Shift, ReminderKind?>) =
        input.let{ (createNew, shift, kind) ->
            ComposePelleVikActivity.createIntent(context, shift, 0, createNew, kind)
        }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, Shift>? = intent?.takeIf { resultCode == Activity.RESULT_OK }
        ?.run {
            // API 33 added the typed getParcelableExtra, while older releases use the untyped call
            // with a safe cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableExtra("shift", Shift::class.java)
            }else{
                getParcelableExtra<Parcelable>("shift") as? Shift
            }?.let {
                getBooleanExtra(
                    "ext_add_to_template",
                    false
                ) to it
            } ?: throw IllegalArgumentException("Required value was null.")
        }
}
