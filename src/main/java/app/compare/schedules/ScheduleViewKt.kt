/*
 * Lays out a vertically scrolling grid that shows several shift schedules for one seven-day span
 * starting at startJulian. ScheduleList stacks one block per schedule: a name line that takes up
 * space but is not visible, a weekday header, and one shift row per team. DayCell is the shared
 * equal-width cell for both kinds of row, so the columns line up. When recordPositions is true,
 * each block reports its vertical offset into the PagePosition at the same index, so positions
 * needs at least as many entries as schedules.
 */
package app.compare.schedules

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import app.common.ext.dayOfMonth
import app.common.ext.dayOfWeek
import app.common2.ColorPalette.contrastingComposeColor
import app.common2.DateUtils2.julianToCalendar
import app.common2.DateUtils2.todayJulian
import app.logging.LocalAppPreferences
import java.util.Calendar
import pro.lanrorio.shiftschedule.data.schedule.Schedule

@Composable
private fun RowScope.DayCell(
    text: String,
    background: Color = MaterialTheme.colorScheme.background,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
) {
    // Weight 1f splits the row width evenly across the seven cells that every caller emits, so
    // header and shift columns line up.
    Box(
        modifier = Modifier
            .weight(1f)
            .border(0.1.dp, Color.LightGray)
            .background(background)
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = textColor)
    }
}

@Composable
private fun WeekdayHeader(startJulian: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        (0..6).forEach { dayInRange ->
            val dayJulian = startJulian + dayInRange
            val todayAccent = Color(LocalAppPreferences.current.colorToday)

            val calendar = julianToCalendar(dayJulian)
            val dayText = calendar.dayOfMonth.toString()

            // The today check comes first, so a weekend day that is today gets the today accent
            // rather than the weekend color.
            val textColor = when {
                // Today: always use the today accent
                dayJulian == todayJulian() -> todayAccent
                // Weekend: weekend accent color from preferences
                calendar.dayOfWeek == Calendar.SATURDAY ||
                        calendar.dayOfWeek == Calendar.SUNDAY ->
                    Color(LocalAppPreferences.current.colorActiveWeekend)

                // Normal day
                else -> MaterialTheme.colorScheme.onBackground
            }

            // Today's cell background is the same accent at 30% alpha, so its full-strength accent
            // text still stands out against it.
            val bg = if (dayJulian == todayJulian()) {
                todayAccent.copy(alpha = 0.3F)
            } else {
                MaterialTheme.colorScheme.background
            }
            DayCell(text = dayText, background = bg, textColor = textColor)
        }
    }
}

@Composable
private fun ShiftRow(
    startJulian: Int,
    schedule: Schedule,
    team: String,
) {
    return Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        (0..6).forEach { dayInRange ->
            val shift = schedule.getShift(team, startJulian + dayInRange)
            // A day with no shift still emits an empty cell; skipping it would shift the later
            // days left under the wrong header column.
            if (shift == null) {
                DayCell(text = "")
                return@forEach
            }
            val backgroundColor = Color(shift.color)
            // The text color comes from contrastingComposeColor applied to the shift color, so the
            // short name stays readable on any shift color.
            DayCell(
                text = shift.shortName,
                background = backgroundColor,
                textColor = contrastingComposeColor(backgroundColor)
            )
        }
    }
}

@Composable
fun ScheduleList(
    recordPositions: Boolean,
    startJulian: Int,
    schedules: List<Schedule>,
    verticalScrollState: ScrollState,
    positions: List<PagePosition>
) {
    // The bottom padding is 16dp in total, added after the scroll modifier so it lies inside the
    // scrolled content.
    Column(
        modifier = Modifier
            .verticalScroll(verticalScrollState)
            .padding(bottom = 8.dp + 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each schedule sits in its own Column so that onGloballyPositioned reports that block's
        // position within the scrolling content.
        schedules.forEachIndexed { scheduleIndex, schedule ->
            Column(
                modifier = Modifier.onGloballyPositioned { coords ->
                    recordRowPosition(recordPositions, positions, scheduleIndex, coords)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // With alpha 0 the name is invisible but, with its 16dp padding, still reserves
                // height above each block.
                Text(
                    text = schedule.name,
                    modifier = Modifier
                        .padding(16.dp)
                        .alpha(0F)
                )
                Column {
                    WeekdayHeader(startJulian)
                    // Each team in schedule.teamNames() gets one row, in the order that call
                    // returns.
                    schedule.teamNames().forEach { team ->
                        ShiftRow(startJulian, schedule, team)
                    }
                }
            }
        }
    }
}

private fun recordRowPosition(
    recordPositions: Boolean,
    positions: List<PagePosition>,
    index: Int,
    coords: LayoutCoordinates
) {
    if (recordPositions) {
        // The y offset relative to the parent Column is cut to whole pixels, for example 120.7
        // becomes 120.
        val y = coords.positionInParent().y.toInt()
        // The index comes from forEachIndexed, so a positions list shorter than schedules throws
        // here.
        positions[index].offsetY.value = y
    }
}
