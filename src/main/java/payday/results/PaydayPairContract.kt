/*
 * Activity result contract that opens the payday screen for an existing PaymentDay and reads back
 * its id with the possibly changed day. The input pair carries a flag for hiding the remove button
 * and the day itself, which is sent along with its id. The output is null when the result is not
 * OK or no intent came back.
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

class PaydayPairContract : ActivityResultContract<Pair<Boolean, PaymentDay>, Pair<Long, PaymentDay?>?>() {

    override fun createIntent(context: Context, input: Pair<Boolean, PaymentDay>): Intent {
        // The first element is the hide flag, not a visibility flag: true means the remove button
        // is hidden.
        val (isRemoveButtonHidden, payday) = input
        return createCompose3Intent(
            context, ScreenName.PAYDAY, bundleOf(
                "ext_payday_hide_remove_button" to isRemoveButtonHidden,
                "payday" to payday,
                "payday_id" to payday.id
            )
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Long, PaymentDay?>? {
        return when {
            intent == null || resultCode != Activity.RESULT_OK -> null
            else -> {
                // Falls back to -1L when the screen returned no "payday_id" extra.
                val id = intent.getLongExtra("payday_id", -1L)
                // Unlike PaydayContract, the day half of the pair is allowed to be null here, so a
                // result with only an id still parses without throwing.
                id to (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent.getSerializableExtra("payday", PaymentDay::class.java)
                else
                    intent.getSerializableExtra("payday") as? PaymentDay)
            }
        }
    }

    companion object
}
