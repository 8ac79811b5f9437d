/*
 * Renders one paid-plan purchase option: a price block above a full-width button whose caption,
 * background color and enabled state all follow the plan's state. The price block can show a
 * pre-discount price, computed from the plan's micros amount and the discount and written in the
 * same style as the store price text. The background animates toward the color for the current
 * state. pickContentColor then picks a text color that suits that animated background.
 */
package purchase.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.theme.AppButtonDefaults
import app.theme.onPrimaryTint
import app.theme.surfaceTint
import java.math.RoundingMode
import java.text.DecimalFormat
import pro.lanrorio.shiftschedule.data.purchase.PaidPlan
import pro.lanrorio.shiftschedule.data.purchase.PlanState
import ui.purchases.PlanStringIds

@Composable
fun PaidPlanButton(
    discountPercent: Int,
    availableColor: Color,
    defaultColor: Color,
    onButtonClick: () -> Unit,
    paidPlan: PaidPlan,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Remembered without keys, so the title is built on first composition and kept while this call
    // stays in the composition.
    val planTitle = remember {
        context.getString(PlanStringIds.buyPlanFormat, paidPlan.planTitle())
    }

    val buttonCaption = when (paidPlan.planState) {
        PlanState.AVAILABLE -> planTitle
        PlanState.UNAVAILABLE -> context.getString(PlanStringIds.planUnavailable)
        PlanState.CURRENT -> context.getString(PlanStringIds.planCurrent)
        PlanState.PENDING -> context.getString(PlanStringIds.planPending)
    }
    val priceHint = context.getString(PlanStringIds.priceHint)

    val skuPrice = paidPlan.skuDetails.price
    // Price in micros, millionths of the currency unit, as the billing library reports it.
    val oneTimePrice = paidPlan.skuDetails.priceAmountMicros
    val currencyCode = paidPlan.skuDetails.priceCurrencyCode

    val buttonColor: Color = when (paidPlan.planState) {
        PlanState.AVAILABLE -> availableColor
        PlanState.UNAVAILABLE, PlanState.CURRENT -> MaterialTheme.colors.surfaceTint
        // A fixed color, not taken from the theme, unlike the other states.
        PlanState.PENDING -> Color(0xFF226EAA)
    }

    val buttonColorState =
        animateColorAsState(
            buttonColor,
            if (paidPlan.planState == PlanState.PENDING) {
                // Pending pulses the color back and forth: 20 runs of 1500 ms, alternating
                // direction. Other states get a single 1500 ms transition.
                repeatable(
                    iterations = 20,
                    animation = tween(
                        durationMillis = 1500,
                    ),
                    repeatMode = RepeatMode.Reverse,
                )
            } else {
                tween(
                    durationMillis = 1500,
                )
            },
            finishedListener = {},
        )

    // Keyed only on the micros amount and discount, so a change in skuPrice or currencyCode alone
    // does not rebuild it. A discount of zero or less yields null.
    val originalPrice = remember(oneTimePrice, discountPercent) {
        if (discountPercent <= 0) {
            null
        } else {
            // Up to two decimals, trailing zeros dropped, rounded up, using the default locale's
            // decimal separator.
            val formatter = DecimalFormat("#.##").apply {
                roundingMode = RoundingMode.CEILING
            }

            // Price before the discount, converted from micros
            val originalPrice = -oneTimePrice / (discountPercent / 100f - 1) / 1e6f
            val format = formatter.format(originalPrice)
            // Group 1 is the last non-digit before the number, group 2 the number, and group 3 the
            // trailing text without digits or dots. For "$4.00" it rebuilds as "$4"; for "4,00 €"
            // it rebuilds as "4 €".
            val regex = "([^0-9])*([0-9]+[,.]?[0-9]+)+([^0-9.]*$)".toRegex()
            val find = regex.find(skuPrice)

            // Group 2 needs at least two digits. A store price like "$5" does not match and falls
            // back to "4-USD" style text.
            find?.let {
                val firstGroup = find.groupValues[1]
                val thirdGroup = find.groupValues[3]

                "$firstGroup$format$thirdGroup"
            } ?: "$format-$currencyCode"
        }
    }

    // Only an available plan can be clicked; every other state disables the button.
    val isEnabled = paidPlan.planState == PlanState.AVAILABLE

    Column(
        modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The price block and hint animate away for the plan the user already has.
        AnimatedVisibility(paidPlan.planState != PlanState.CURRENT) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                PriceText(
                    priceString = skuPrice,
                    oldPrice = originalPrice,
                    discount = discountPercent,
                )

                Spacer(
                    modifier = Modifier.height(4.dp),
                )

                Text(
                    text = priceHint,
                    style = MaterialTheme.typography.caption,
                )

                Spacer(
                    modifier = Modifier.height(16.dp),
                )
            }
        }

        val pickedBackgroundColor = buttonColorState.value
        // Enabled and disabled backgrounds share the animated color, so the pulse and fade show
        // even while the button is disabled.
        val pickedDisabledBackgroundColor = buttonColorState.value
        val pickedDisabledContentColor =
            pickContentColor(buttonColorState.value, defaultColor)
        // Enabled buttons always use defaultColor; disabled ones adapt to the background.
        val pickedContentColor = if (isEnabled) {
            defaultColor
        } else {
            pickContentColor(buttonColorState.value, defaultColor)
        }

        Button(
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = pickedBackgroundColor,
                contentColor = pickedContentColor,
                disabledBackgroundColor = pickedDisabledBackgroundColor,
                disabledContentColor = pickedDisabledContentColor,
            ),
            elevation = AppButtonDefaults.elevation(),
            onClick = onButtonClick,
            enabled = isEnabled,
        ) {
            Text(text = buttonCaption.uppercase())
        }
    }
}

@Composable
fun pickContentColor(contentColor: Color, defaultColor: Color): Color {
    // Exact equality holds only when the animated color sits exactly on surfaceTint.
    // Mid-transition colors fall through to defaultColor.
    return if (contentColor == MaterialTheme.colors.surfaceTint) {
        MaterialTheme.colors.onPrimaryTint
    } else {
        defaultColor
    }
}
