/*
 * Renders one promo list entry in Compose. PromoListItem picks a layout from the PromoItem
 * subtype. It wraps that layout with a section colour from sectionBackground and with padding,
 * then hands off to headerCard or benefitCard. A benefit can carry its own header, which
 * benefitCard draws above its title, image and subtitle by reusing headerCard. Small helpers turn
 * icon and image values into painters and tints.
 */
package rd

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.benefit.BenefitIcon2 as BenefitIcon
import app.benefit.toDrawableRes
import ui.purchases.PurchaseIcons
import pro.lanrorio.shiftschedule.data.purchase.PromoItem

@Composable
fun PromoListItem(
    index: Int,
    state: LazyListState,
    item: PromoItem,
    modifier: Modifier,
) {
    // Modifier order decides which padding is coloured: padding added after background sits inside
    // the coloured area. For a header, 16dp on each side and 64dp below are coloured. For a
    // benefit with a header, 32dp stays uncoloured above and 32dp is coloured below. Without a
    // header, 32dp above and 32dp below are both coloured.
    when (item) {
        is PromoItem.Header -> headerCard(
            header = item,
            modifier = modifier
                .background(item.backgroundColor.sectionBackground())
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .padding(bottom = 64.dp)
        )

        is PromoItem.PromoBenefit -> benefitCard(
            benefit = item,
            modifier = modifier
                .then(if (item.header != null) Modifier.padding(top = 32.dp) else Modifier)
                .background(item.backgroundColor.sectionBackground())
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .then(
                    if (item.header != null) Modifier.padding(bottom = 32.dp)
                    else Modifier.padding(vertical = 32.dp)
                )
        )
    }
}

/**
 * Centres its children horizontally in a column built on the caller's modifier, so the section
 * background and padding from PromoListItem surround the whole card.
 */
@Composable
private fun benefitCard(
    benefit: PromoItem.PromoBenefit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The nested header starts from a fresh Modifier, so it gets full width and a 32dp gap
        // before the title but none of the outer background or padding.
        benefit.header?.let {
            headerCard(
                header = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 32.dp)
            )
        }
        Text(
            text = benefit.title,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1,
        )
        Spacer(Modifier.height(4.dp))
        // The width is fixed at 200dp and FillWidth scales the image to that width, so its height
        // follows the drawable's aspect ratio.
        Image(
            painter = headerImagePainter(benefit.image),
            contentDescription = benefit.title,
            modifier = Modifier.width(200.dp),
            contentScale = ContentScale.FillWidth
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = benefit.subtitle,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2,
        )
    }
}

/**
 * fillMaxWidth is appended after the caller's modifier, so every header spans the width left after
 * any padding the caller set.
 */
@Composable
private fun headerCard(header: PromoItem.Header, modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The icon is drawn only when headerIcon is non-null, with 24dp padding on all sides and a
        // tint from headerIconTint. Otherwise only the text shows.
        header.headerIcon?.let { icon ->
            Icon(
                painter = headerIconPainter(icon),
                contentDescription = header.text,
                modifier = Modifier.padding(24.dp),
                tint = headerIconTint(icon)
            )
        }
        Text(
            text = header.text,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1,
        )
    }
}

@Composable
private fun headerImagePainter(benefitIcon: BenefitIcon): Painter {
    // toDrawableRes turns the benefit icon into a drawable resource id, which painterResource
    // loads. This is why the helper must run inside composition.
    return painterResource(benefitIcon.toDrawableRes())
}

@Composable
private fun headerIconTint(icon: PromoItem.Header.HeaderIcon): Color {
    // Builds the tint straight from the icon's stored colour value through the Color constructor.
    return Color(icon.tintColor)
}

@Composable
private fun headerIconPainter(icon: PromoItem.Header.HeaderIcon): Painter {
    // every icon name maps to the same drawable
    icon.name
    return painterResource(PurchaseIcons.headerIcon)
}
