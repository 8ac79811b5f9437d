/*
 * Shows a promo dialog on a rounded surface and picks its content by matching a string against the
 * Java class names of PromoEvent subclasses. For the rate, share and pro events it builds
 * PromoViewParams through mapPromoEventToParams, which resolves string resources and wraps each
 * action so that onActionDone runs after it. The ad event passes only onDismiss to ShowAds.
 * Unmatched names fall back to the share prompt, so the dialog never reaches the mapper's throwing
 * branch.
 */
package app.promotion

import ads.compose.PromoContent
import ads.compose.PromoMessages
import ads.compose.PromoViewParams
import ads.compose.ShowAds
import ads.compose.rateUs
import ads.compose.shareApp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import promotion.PromoEvent
import kotlin.reflect.KClass
import pro.lanrorio.shiftschedule.R

/**
 * The event string must come from ::class.java.name. For nested classes, simpleName and
 * qualifiedName give different text, and those strings would land in the share fallback.
 */
@Composable
fun PromoEventDialogContent(
    event: String,
    onActionDone: () -> Unit,
    onDismiss: () -> Unit,
) {
    Surface(shape = RoundedCornerShape(16.dp)) {
        when (event) {
            PromoEvent.ShowAdEvent::class.java.name -> {
                // ShowAds receives no onActionDone, so this branch never reports a completed
                // action through that callback.
                ShowAds(
                    onDismiss = onDismiss,
                )
            }

            PromoEvent.RateUsEvent::class.java.name -> {
                PromoContent(
                    mapPromoEventToParams(
                        PromoEvent.RateUsEvent::class,
                        onActionDone = onActionDone,
                        onDismiss = onDismiss,
                    ),
                )
            }

            PromoEvent.ShareAppEvent::class.java.name -> {
                PromoContent(
                    mapPromoEventToParams(
                        PromoEvent.ShareAppEvent::class,
                        onActionDone = onActionDone,
                        onDismiss = onDismiss,
                    ),
                )
            }

            // The copy replaces the mapped onAction with a lambda that ignores its argument and
            // only calls onActionDone.
            PromoEvent.GetProEvent::class.java.name -> {
                PromoContent(
                    mapPromoEventToParams(
                        PromoEvent.GetProEvent::class,
                        onActionDone = onActionDone,
                        onDismiss = onDismiss,
                    ).copy(onAction = {
                        onActionDone()
                    }),
                )
            }

            // Unknown event names fall back to the share prompt
            else -> {
                PromoContent(
                    mapPromoEventToParams(
                        PromoEvent.ShareAppEvent::class,
                        onActionDone = onActionDone,
                        onDismiss = onDismiss,
                    ),
                )
            }
        }
    }
}

/**
 * This function is composable because stringResource reads the current composition, so it cannot
 * be called from a click handler. In every branch, the description goes into actionText and the
 * button label goes into actionButtonText.
 */
@Composable
fun mapPromoEventToParams(
    event: KClass<out PromoEvent>,
    onActionDone: () -> Unit,
    onDismiss: () -> Unit,
): PromoViewParams {
    when (event) {
        PromoEvent.ShareAppEvent::class -> {
            val appName = stringResource(R.string.app_name)
            val title = stringResource(R.string.share_app_title)
            // The app name fills the first format argument of the share description.
            val subTitle = stringResource(R.string.share_app_description, appName)
            val actionText = stringResource(R.string.share_app_action)
            // The platform step runs with the lambda's argument first and onActionDone runs
            // second, so the caller learns of completion only after shareApp returns.
            return PromoViewParams(
                onDismiss = onDismiss,
                onAction = {
                    shareApp(context = it)
                    onActionDone()
                },
                promoMessagesIds = PromoMessages.messageIdsFirst,
                title = title,
                actionText = subTitle,
                actionButtonText = actionText,
            )
        }

        PromoEvent.RateUsEvent::class -> {
            val title = stringResource(R.string.rate_us_title)
            val subTitle = stringResource(R.string.rate_us_description)
            // The button label reuses the title string.
            val actionText = stringResource(R.string.rate_us_title)
            return PromoViewParams(
                onDismiss = onDismiss,
                onAction = {
                    rateUs(it)
                    onActionDone()
                },
                promoMessagesIds = PromoMessages.messageIdsSecond,
                title = title,
                actionText = subTitle,
                actionButtonText = actionText,
            )
        }

        PromoEvent.GetProEvent::class -> {
            val title = stringResource(R.string.get_pro_title)
            val subTitle = stringResource(R.string.get_pro_description)
            val actionText = stringResource(R.string.get_pro_title)
            return PromoViewParams(
                onDismiss = onDismiss,
                onAction = {
                    onActionDone()
                },
                promoMessagesIds = PromoMessages.messageIdsThird,
                title = title,
                actionText = subTitle,
                actionButtonText = actionText,
            )
        }
        else -> {
            // Any other PromoEvent class, ShowAdEvent included, throws here, so callers must
            // filter those out before calling.
            throw IllegalArgumentException("Unsupported event type")
        }
    }
}
