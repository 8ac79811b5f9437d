/*
 * Renders one CellData as a Box that fills the row height. The shift colour is the background; the
 * date sits top-left, the indicator bottom-centre and the pay mark top-right. The date colour
 * comes from the calendar theme, while the indicator colour is computed from the background so it
 * stays legible. Both click kinds pass cellJulianDay, so the caller finds the day without keeping
 * the CellData.
 */
package app.resources

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.common2.ColorPalette
import pro.lanrorio.shiftschedule.data.CellData
import theme.CalendarThemeAccessor

/**
 * One day of the month grid: the shift colour, the day number, the indication text and a pay day's
 * mark. Clicks report the cell's Julian day.
 */
@Composable
fun CellView(
    modifier: Modifier = Modifier,
    celData: CellData,
    onClick: (Int) -> Unit,
    onLongClick: (Int) -> Unit,
) {
    // ColorPalette picks a text colour against the cell's own shift colour, not the theme. A dark
    // shift and a light shift therefore get different indicator colours.
    val textColor = Color(ColorPalette.contrastingTextColor(celData.color))
    val theme = CalendarThemeAccessor.current
    // As the grid's cell view: today's colour before the weekend's, the weekend's before the month's.
    val dateColor = when {
        celData.isToday -> theme.getTodayColor()
        celData.isWeekEnd -> if (celData.isCurrentMonth) theme.getActiveWeekendColor() else theme.getInactiveWeekendColor()
        else -> if (celData.isCurrentMonth) theme.getActiveMonthColor() else theme.getInactiveMonthColor()
    }
    // Half alpha applies to the whole box, background and text alike. Days outside the current
    // month fade on top of their inactive theme colours. A selected cell adds a 2dp border in the
    // primary colour.
    Box(
        modifier
            .fillMaxHeight()
            .alpha(if (celData.isCurrentMonth) 1f else 0.5f)
            .background(Color(celData.color))
            .then(if (celData.isSelected) Modifier.border(2.dp, MaterialTheme.colorScheme.primary) else Modifier)
            .combinedClickable(
                onClick = { onClick(celData.cellJulianDay) },
                onLongClick = { onLongClick(celData.cellJulianDay) },
            )
    ) {
        Text(
            celData.dateText,
            Modifier.align(Alignment.TopStart).padding(2.dp),
            color = dateColor,
            fontSize = theme.getMainTextSize(),
            fontWeight = if (celData.isToday) FontWeight.Bold else FontWeight.Normal,
        )
        // maxLines = 1 cuts a long indicator instead of letting it wrap onto a second line.
        Text(
            celData.indicatorText,
            Modifier.align(Alignment.BottomCenter).padding(2.dp),
            color = textColor,
            fontSize = theme.getIndicatorTextSize(),
            maxLines = 1,
        )
        // A pay day is marked with the payday colour's "$", as the grid's cell view draws it.
        if (celData.isPayment) {
            Text("$", Modifier.align(Alignment.TopEnd).padding(2.dp), color = theme.getPaydayColor())
        }
    }
}
