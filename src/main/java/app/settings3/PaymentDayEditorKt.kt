/*
 * Wraps PayDayScreen, forwarding initPayday as day, onSave as onChange and onDelete, which
 * defaults to a no-op, as removePayDay; enabled is passed as isEnglish.
 */
package app.settings3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.payday.PayDayScreen
import pro.lanrorio.shiftschedule.data.PaymentDay

@Composable
fun PaymentDayEditor(
    modifier: Modifier,
    initPayday: PaymentDay?,
    onSave: (PaymentDay) -> Unit,
    onDelete: () -> Unit = {},
    enabled:Boolean
){
    PayDayScreen(
        modifier = modifier,
        day = initPayday,
        onChange = onSave,
        removePayDay = onDelete,
        isEnglish = enabled
    )
}
