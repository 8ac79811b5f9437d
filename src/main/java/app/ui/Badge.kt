/*
 * Draws a small caption label with white text on a rounded 8dp patch of the custom attention
 * colour.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.customColors

/**
 * A short label on a rounded patch of the attention colour, such as a price's discount.
 */
@Composable
fun Badge(text: String, modifier: Modifier = Modifier) {
    // The background is drawn before the padding, so the patch takes in the 6dp and 2dp padding
    // around the text. The text stays white whatever the theme.
    Text(
        text = text,
        modifier = modifier
            .background(MaterialTheme.customColors.attention, RoundedCornerShape(8.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color.White,
        style = MaterialTheme.typography.caption
    )
}
