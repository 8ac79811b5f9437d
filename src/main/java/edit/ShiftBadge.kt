/*
 * Shows one shift as a clickable list row. The leading slot holds a 24dp circle filled with the
 * shift's colour, with its short name on top. The main slot holds the shift's full name as a
 * title. ClickableListItem gets the modifier, both slots and the click handler in that order.
 */
package edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.common2.ColorPalette
import pro.lanrorio.shiftschedule.data.schedule.Shift

/**
 * onClick defaults to an empty lambda, so callers that only display the shift can leave it out.
 */
@Composable
fun ShiftChip(
    shift: Shift,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    ClickableListItem(modifier, {
        // Round badge with the shift's short name in a contrasting text colour
        Box(
            Modifier
                .width(24.dp)
                .height(24.dp)
                .background(Color(shift.color), CircleShape)
        ) {
            // The text colour comes from ColorPalette.contrastingTextColor on the same shift.color
            // that fills the circle.
            Text(
                shift.shortName, Modifier.align(Alignment.Center), style = MaterialTheme.typography.bodyMedium.copy(
                    color = Color(
                        ColorPalette.contrastingTextColor(
                            shift.color
                        )
                    )
                )
            )
        }
    }, {
        // The column is top- and start-aligned and holds only the title.
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            ItemTitle(shift.name)
        }
    }, onClick)
}
