/*
 * Starts SecondaryActivity with an optional fragment class name and an argument bundle, then reads
 * back a list of selected shift dates when that activity finishes with RESULT_OK.
 */
package calendar2

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity

class SecondaryActivityContract :
    ActivityResultContract<Pair<String?, Bundle>, List<SelectedShiftDate>?>() {

    override fun createIntent(context: Context, input: Pair<String?, Bundle>): Intent {
        val (clazzName, arguments) = input
        return Intent(context, SecondaryActivity::class.java).apply {
            // A null class name leaves fragment_class unset, while args is always added.
            clazzName?.let { putExtra("fragment_class", it) }
            putExtra("args", arguments)
        }
    }

    /**
     * Returns null for a missing intent or any result other than OK. An OK result without a
     * shift_list extra throws from requireNotNull. API 33 and above use the typed getter.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): List<SelectedShiftDate>? {
        return intent?.takeIf { resultCode == RESULT_OK }?.let {
            val shiftList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayListExtra("shift_list", SelectedShiftDate::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableArrayListExtra<SelectedShiftDate>("shift_list")
            }
            requireNotNull(shiftList).toList()
        }
    }
}
