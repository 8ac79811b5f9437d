/*
 * Renders a horizontally scrollable shift schedule as a grid of square cells: a header row of
 * dates followed by one row per team, each row holding one cell per day. ScheduleGrid measures two
 * lines of text once to get a single cell size and passes it to DayHeaderRow and every ShiftRow,
 * so the columns line up. Both row composables walk the same day range, and all cells are drawn by
 * TableCell.
 */
package vb

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.common.ext.dayOfMonth
import app.common.ext.dayOfWeek
import app.common.ext.weekDayStringRes

import app.common2.ColorPalette
import app.common2.DateUtils2

import app.logging.LocalAppPreferences

import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift

/**
 * Draws one square cell of side cellSize with its text centred; padding is applied only
 * vertically.
 */
@Composable
private fun TableCell(
    text: String,
    cellSize: Dp,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    padding: Dp = 8.dp,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    textColor: Color = MaterialTheme.colorScheme.onBackground
) {
    // The padding comes after the background in the chain, so the background colour fills the
    // whole cell, including the padded area.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .size(cellSize)
            .border(0.1.dp, Color.LightGray)
            .background(backgroundColor)
            .padding(vertical = padding)
    ) {
        Text(
            text = text,
            color = textColor,
            style = textStyle,
        )
    }
}

@Composable
private fun DayHeaderRow(
    startDayExclusive: Int,
    endDayExclusive: Int,
    cellSize: Dp,
    textStyle: TextStyle

) {
    // An empty range is allowed and gives a row with no cells; a reversed range fails here with
    // IllegalArgumentException.
    require(startDayExclusive <= endDayExclusive)
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The first day is included and the last is not, despite the parameter name: start 100 and
        // end 107 give seven columns, days 100 to 106.
        repeat(endDayExclusive - startDayExclusive) { index ->
            val day = startDayExclusive + index
            val todayHighlightColor = Color(LocalAppPreferences.current.colorToday)
            // The day number is treated as a Julian day and converted to a calendar date, giving
            // two lines: the day of the month above the localized weekday name.
            val text = DateUtils2.julianToCalendar(day).let {
                it.dayOfMonth.toString() + "\n" +
                        stringResource(it.dayOfWeek.weekDayStringRes())
            }
            // Today's column is tinted with a translucent highlight
            val backgroundColor = if (day == DateUtils2.todayJulian()) {
                todayHighlightColor.copy(alpha = 0.3f)
            } else {
                MaterialTheme.colorScheme.background
            }

            // Header cells use a 10sp font and only 2dp of vertical padding, so both lines fit
            // inside the shared cell size.
            TableCell(
                text = text,
                cellSize = cellSize,
                textStyle = textStyle.copy(fontSize = 10.sp),
                padding = 2.dp,
                backgroundColor = backgroundColor,
                textColor = ColorPalette.contrastingComposeColor(backgroundColor)
            )
        }
    }
}

/**
 * Lays out the header and team rows for the days from startDayExclusive up to, but not including,
 * endDayExclusive. The horizontal scroll state can be passed in so a caller can keep or share the
 * scroll position.
 */
@Composable
fun ScheduleGrid(
    startDayExclusive: Int,
    endDayExclusive: Int,
    schedule: Schedule,
    modifier: Modifier = Modifier,
    horizontalScrollState: ScrollState = rememberScrollState()
) {
    val textMeasurer = rememberTextMeasurer()
    val textStyle = MaterialTheme.typography.bodySmall.copy(
        fontSize = 10.sp,
        textAlign = TextAlign.Center,
        lineHeight = 11.sp
    )

    // Cell size fits two lines of text plus a small margin
    val textHeightPx = remember(textMeasurer, textStyle) {
        // Measuring two lines of a wide glyph gives the height of a two-line label; remember
        // repeats the measurement only when the measurer or the style changes.
        textMeasurer.measure("M\nM", textStyle).size.height
    }
    val textHeight = with(LocalDensity.current) {
        // The pixel height becomes dp for the current density, and 4dp of margin is added; the
        // result is used as both the width and height of every cell.
        textHeightPx.toDp() + 4.dp
    }

    // The whole column scrolls as one unit, so the header and the team rows stay aligned
    // horizontally.
    Box(
        modifier = modifier
            .horizontalScroll(horizontalScrollState),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DayHeaderRow(
                startDayExclusive = startDayExclusive,
                endDayExclusive = endDayExclusive,
                cellSize = textHeight,
                textStyle = textStyle
            )
            // The team rows appear in the order that teamNames returns them.
            schedule.teamNames()
                .forEach { teamName ->
                    ShiftRow(
                        startDayExclusive = startDayExclusive,
                        endDayExclusive = endDayExclusive,
                        schedule = schedule,
                        teamName = teamName,
                        cellSize = textHeight,
                        textStyle = textStyle
                    )
                }
        }
    }
}

/**
 * Draws one team's shifts across the day range, using the same range rules as the header row.
 */
@Composable
private fun ShiftRow(
    startDayExclusive: Int,
    endDayExclusive: Int,
    schedule: Schedule,
    teamName: String,
    cellSize: Dp,
    textStyle: TextStyle

) {
    require(startDayExclusive <= endDayExclusive)
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        repeat(endDayExclusive - startDayExclusive) { index ->
            val day = startDayExclusive + index
            // A day with no shift for this team is drawn as a default Shift, so every column still
            // gets a cell.
            val shift = schedule.getShift(teamName, day) ?: Shift()
            val shiftColor = Color(shift.color)
            // The cell background is the shift's colour, and the text colour is derived from that
            // background through ColorPalette.
            TableCell(
                text = shift.shortName,
                cellSize = cellSize,
                textStyle = textStyle.copy(fontSize = 12.sp),
                padding = 8.dp,
                backgroundColor = shiftColor,
                textColor = ColorPalette.contrastingComposeColor(shiftColor)
            )
        }
    }
}
