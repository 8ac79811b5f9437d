/*
 * Renders a full-width product banner: a box filled with the given background colour, optionally
 * extended by a style-specific modifier, with the product name centred in the h6 text style. The
 * caller chooses the colours and the style, and the card holds no state of its own.
 */
package purchase.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import effects.withBackgroundEffect as winterSaleEffect
import pro.lanrorio.shiftschedule.data.purchase.ProductCardStyle

@Composable
fun productCard(
    style: ProductCardStyle,
    productName: String,
    backgroundColor: Color,
    textColor: Color,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth().background(backgroundColor)
            .then(
                when (style) {
                    // Only WINTER_SALE appends the aliased background effect after the colour
                    // fill; every other style chains an empty Modifier, which leaves the chain
                    // unchanged.
                    ProductCardStyle.WINTER_SALE -> Modifier.winterSaleEffect()
                    else -> Modifier
                }
            )
    ) {
        // Full width together with centred text alignment keeps wrapped lines centred, not just
        // the text block as a whole.
        Text(
            productName,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 10.dp),
            color = textColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h6
        )
    }
}
