/*
 * Draws benefits as rows of an icon beside a title, and as a column that animates them into view.
 * renderBenefitList shows free benefits first and regular benefits after them. Each group gets its
 * own transition state, and each row goes through showBenefit to renderBenefit. renderBenefit
 * takes its icon from benefitIconPainter and offsets the icon or the text so the two line up.
 */
package purchase.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.benefit.toDrawableRes
import pro.lanrorio.shiftschedule.data.purchase.ProductCardPrimary.Benefit

@Composable
private fun Benefit.renderBenefit(
    fontSize: TextUnit = 20.sp,
    style: TextStyle = MaterialTheme.typography.body2,
    iconSize: Dp = 24.dp
) {
    val imageAlignment =
        Alignment.TopStart
    // Pushes the smaller of icon and text line down by half the size difference
    val (imageOff, textOff) = ((iconSize - with(LocalDensity.current) { fontSize.toDp() }) / 2).let {
        // Example at font scale 1: a 24dp icon with 20sp text gives (24 - 20) / 2 = 2dp, so the
        // icon gets no offset and the text moves down 2dp; with 30sp text the result is -3dp, so
        // the icon moves down 3dp instead.
        if (it > Dp.Hairline) Dp.Hairline to it else -it to Dp.Hairline
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Box(Modifier.padding(top = imageOff), contentAlignment = imageAlignment) {
            Icon(
                painter = benefitIconPainter(),
                contentDescription = null,
                modifier = Modifier.size(iconSize)
            )
        }

        // Setting the line height to fontSize keeps the text line as tall as the height used in
        // the offset calculation.
        Text(text = title, modifier = Modifier.padding(top = textOff), style = style.copy(lineHeight = fontSize))
    }
}

@Composable
fun Benefit.showBenefit(
    fontSize: TextUnit = 20.sp, style: TextStyle = MaterialTheme.typography.body2, iconSize: Dp = 24.dp
) {
    renderBenefit(fontSize, style, iconSize)
}

@Composable
fun renderBenefitList(benefits: List<Benefit>, freeBenefits: List<Benefit>, modifier: Modifier = Modifier) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        // The state starts hidden with target visible, so AnimatedVisibility plays its enter
        // animation. The state is only recreated when the sum of the icon resource ids changes.
        val benefitsIconTransition = remember(benefits.sumOf { it.icon.icon.toDrawableRes() }) {
            MutableTransitionState(false).apply { targetState = true }
        }
        val freeBenefitsIconTransition = remember(freeBenefits.sumOf { it.icon.icon.toDrawableRes() }) {
            MutableTransitionState(false).apply { targetState = true }
        }
        // Free benefits are emitted first, so they appear above the regular benefits.
        freeBenefits.forEach {
            AnimatedVisibility(freeBenefitsIconTransition) { it.showBenefit() }
        }
        benefits.forEach {
            AnimatedVisibility(benefitsIconTransition) { it.showBenefit() }
        }
    }
}

@Composable
fun Benefit.benefitIconPainter(): Painter {
    // The benefit's icon is mapped to a drawable resource id and loaded as a painter.
    return painterResource(icon.icon.toDrawableRes())
}
