/*
 * Draws one week as a row of seven equally wide, gray-bordered cells. Each cell is looked up by
 * key startIndex + col in the given map, and both click callbacks go to every CellView.
 */
package app.resources

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun WeekRow2(
    modifier: Modifier = Modifier,
    startIndex: Int,
    data: MonthData,
    onCellClick: (Int) -> Unit,
    onCellLongClick: (Int) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Keys startIndex through startIndex + 6 must all be in the map. For any missing key,
        // requireNotNull throws IllegalArgumentException and composition fails.
        repeat(7) { col ->
            CellView(
                modifier = Modifier
                    .weight(1f)
                    .border(0.1.dp, Color.Gray),
                celData = requireNotNull(data.cells[startIndex + col]),
                onClick = onCellClick,
                onLongClick = onCellLongClick
            )
        }
    }
}
