/*
 * Shows a price row with an optional struck-through old price, the current price in large bold
 * text, and a discount badge raised above the row. The strike-through comes from drawDiagonalLine,
 * which draws the text first and then a line from corner to corner over it.
 */
package purchase.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.Badge

@Composable
fun PriceText(priceString: String, oldPrice: String?, discount: Int) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The old price and its trailing 4dp spacer appear only when oldPrice is non-null, so a
        // null oldPrice leaves just the current price.
        if (oldPrice != null) {
            // The color is read here in composable scope because the draw lambda runs outside
            // composition and cannot read MaterialTheme itself.
            val color = MaterialTheme.colors.onBackground
            // drawWithContent comes before padding, so the diagonal spans the padded box,
            // including the 3dp side and 1dp top and bottom insets.
            Text(
                text = oldPrice,
                modifier = Modifier
                    .drawWithContent { drawDiagonalLine(color) }
                    .padding(horizontal = 3.dp, vertical = 1.dp)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.body2.copy(fontSize = 20.sp)
            )
            Spacer(Modifier.width(4.dp))
        }

        Text(
            text = priceString,
            style = MaterialTheme.typography.h5.copy(
                fontWeight = FontWeight(700),
                fontSize = 28.3.sp
            )
        )

        // The badge needs both an old price and a nonzero discount, so discount 20 shows "- 20 %"
        // while 0 shows nothing. The -16dp y offset moves it up visually without changing the
        // row's measured size.
        if (oldPrice != null && discount != 0) {
            Badge(
                "- $discount %",
                Modifier.offset(y = (-16).dp)
            )
        }
    }
}

/**
 * The line runs from the top-left to the bottom-right of the element's full size and is 1dp thick,
 * converted to pixels for the current density.
 */
private fun ContentDrawScope.drawDiagonalLine(color: Color) {
    // This call draws the text itself, because drawWithContent replaces the default drawing and
    // would otherwise leave only the line.
    this.drawContent()
    // draw diagonal line
    drawLine(
        color = color,
        start = Offset(0f, 0f),
        end = Offset(size.width, size.height),
        strokeWidth = 1.dp.toPx()
    )
}
