/*
 * Carries everything PromoContent needs: the two callbacks, an optional drawable id, candidate
 * message string ids and three display strings.
 */
package ads.compose

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PromoViewParams(
    val onDismiss: () -> Unit,
    val onAction: suspend (Context) -> Unit,
    @DrawableRes val actionIcon: Int? = null,
    @StringRes val promoMessagesIds: List<Int>,
    val title: String,
    val actionText: String,
    val actionButtonText: String
)
