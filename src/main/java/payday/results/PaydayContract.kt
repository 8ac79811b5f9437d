/*
 * Activity result contract that opens the payday screen with an empty bundle and returns the
 * PaymentDay that screen sends back under the "payday" extra; a cancelled result or a missing
 * intent yields null.
 */
package payday.results

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.utils.activities.ScreenName
import pro.lanrorio.shiftschedule.utils.activities.createCompose3Intent

class PaydayContract : ActivityResultContract<Void?, PaymentDay?>() {
    override fun createIntent(context: Context, input: Void?): Intent {
        return createCompose3Intent(context, ScreenName.PAYDAY, bundleOf())
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PaymentDay? {
        return when {
            // On an OK result with an intent, requireNotNull throws if the extra is absent or not
            // a PaymentDay, so null reaches callers only for non-OK results; API 33+ uses the
            // typed getter, older versions cast.
            intent == null || resultCode != Activity.RESULT_OK -> null
            else -> requireNotNull(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent.getSerializableExtra("payday", PaymentDay::class.java)
                else
                    intent.getSerializableExtra("payday") as? PaymentDay
            )
        }
    }
}
