/*
 * Renders one shift as a horizontal card row. On the left is a colored circle holding the shift's
 * short name, with its text color computed from the shift color by
 * ColorPalette.contrastingTextColor. A middle column shows the name and the formatted alarms, and
 * a right column shows the formatted start time and duration. The two private helpers keep every
 * text line to one line with ellipsis truncation, and the small one also applies the secondary
 * text color.
 */
package app.shift.ui2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.common2.ColorPalette
import app.resources.AppColors
import app.resources.ButtonDefaults2
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.utils.formatAlarms
import pro.lanrorio.shiftschedule.data.utils.formatShiftDuration
import pro.lanrorio.shiftschedule.data.utils.formatShiftTime

@Composable
fun showShiftCard(shift: Shift, modifier: Modifier = Modifier) {
    // The context is read once from the composition and handed to formatAlarms and
    // formatShiftDuration, which both take it as an argument.
    val context: Context = LocalContext.current
    val shiftTime: String = formatShiftTime(shift)
    Surface {
        Row(
            modifier = modifier.padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 40dp circle is filled with shift.color converted to a Compose Color, and the
            // short name is centered by its own align modifier, which overrides the box's TopStart
            // content alignment.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(shift.color.let { Color(it) }, shape = CircleShape),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    shift.shortName,
                    Modifier.align(Alignment.Center),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = ColorPalette.contrastingTextColor(shift.color).let { Color(it) }
                    )
                )
            }
            // Weights 1.4 and 1.0 split the width left after the circle; with 240dp left, this
            // column gets 140dp and the right one 100dp, and each 16dp start padding comes out of
            // that share because padding precedes weight.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .weight(1.4f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                showBodyMedium(shift.name)
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The 12dp icon uses the same secondary color as the alarm text beside it.
                    Icon(
                        painter = painterResource(ButtonDefaults2.alarmIcon),
                        contentDescription = "",
                        modifier = Modifier.size(12.dp),
                        tint = colorResource(AppColors.secondaryText)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    showBodySmall(formatAlarms(shift, context))
                }
            }
            // End alignment keeps the time and duration flush with the row's right edge.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .weight(1.0f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                showBodyMedium(shiftTime)
                showBodySmall(formatShiftDuration(shift, context))
            }
        }
    }

}

@Composable
private fun showBodyMedium(text: String) {
    // A single line with ellipsis cuts off long text instead of wrapping it and growing the card's
    // height.
    Text(text, overflow = TextOverflow.Ellipsis, maxLines = 1,
        style = MaterialTheme.typography.bodyMedium
    )

}

@Composable
private fun showBodySmall(text: String) {
    // Uses the same truncation as showBodyMedium, with the smaller style and the secondary color,
    // for the alarm summary and the duration.
    Text(
        text, color = colorResource(AppColors.secondaryText), overflow = TextOverflow.Ellipsis,
        maxLines = 1, style = MaterialTheme.typography.bodySmall
    )

}
