/*
 * Bundles the callbacks, optional icon resource, message IDs and texts that configure a promo
 * view.
 */
package ads.compose

import android.content.Context

data class PromoViewParams(
    val onDismiss: () -> Unit,
    val onAction: suspend (Context) -> Unit,
    val actionIcon: Int?,
    val promoMessagesIds: List<Int>,
    val title: String,
    val actionText: String,
    val actionButtonText: String,
)
