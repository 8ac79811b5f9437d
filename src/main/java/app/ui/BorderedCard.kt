/*
 * Wraps content in a Material 3 outlined card whose border is a 2dp stroke of color, in place of
 * the default outline.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A card outlined in [color]. */
@Composable
fun BorderedCard(color: Color, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    OutlinedCard(modifier = modifier, border = BorderStroke(2.dp, color)) {
        content()
    }
}
