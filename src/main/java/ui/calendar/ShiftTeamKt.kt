/*
 * Provides small composables for the calendar's sheet content. ContentSurface draws a fixed-height
 * surface with a centred grey bar above caller-supplied content. ShiftTeamRow lays out a shift
 * name and a team name, and ShiftCountText shows a count formatted through a string resource.
 */
package ui.calendar

import app.resources.StringResIds
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun ContentSurface(content: @Composable () -> Unit) {
    Surface {
        // The height is fixed at 32dp and the padding is 4dp on each side, so the bar and the
        // content share about 24dp of vertical space, centred vertically.
        Column(
            modifier = Modifier
                .height(32.dp)
                .fillMaxWidth()
                .padding(4.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // This is a 48 by 2 dp light-grey bar, centred horizontally and placed above the
            // content.
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(2.dp)
                    .background(color = Color.LightGray)
                    .align(alignment = Alignment.CenterHorizontally)
            )
            content()
        }
    }
}

@Composable
fun ShiftTeamRow(shiftName: String, teamName: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = shiftName)
        Text(text = teamName)
    }
}

@Composable
fun ShiftCountText(count: Int) {
    // The count fills the format argument of the shiftCountFormat resource.
    Text(text = stringResource(StringResIds.shiftCountFormat, count))
}
