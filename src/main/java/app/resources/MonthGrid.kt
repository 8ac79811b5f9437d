/*
 * Lays out a month as six stacked week rows of seven cells. Each row is drawn by WeekRow2 with its
 * own seven-key slice of the cell map, so 42 consecutive keys starting at startIndex must be
 * present. Clicks and long clicks pass through unchanged.
 */
package app.resources

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun MonthGrid(
    modifier: Modifier = Modifier,
    startIndex: Int, // индекс первой недели (например, 0)
    data: MonthData,
    onCellClick: (Int) -> Unit,
    onCellLongClick: (Int) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        repeat(6) { row ->
            val start = startIndex + row * 7
            requireNotNull(data.cells[startIndex + row])
            WeekRow2(
                modifier = Modifier
                    .weight(1f), // автоматически заполняет пространство, которое осталось Column'у
                startIndex = start,
                data = MonthData(data.cells.filter { it.key in start..start + 6}),
                onCellClick = onCellClick,
                onCellLongClick = onCellLongClick
            )
        }
    }
}
