/*
 * Lays out an ExportToCalendarData as three rows spaced 8dp apart: the schedule and team names,
 * the date range, and the target calendar's details.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.stepconfirmation.calendarInfo
import pro.lanrorio.shiftschedule.data.export.ExportToCalendarData
import pro.lanrorio.shiftschedule.data.utils.formatDate

/**
 * What an export writes: the schedule and team, the dates, and the calendar that receives them.
 */
@Composable
fun ExportDataSummary(
    exportData: ExportToCalendarData,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("${exportData.schedule.name}, ${exportData.teamName}", style = MaterialTheme.typography.titleMedium)
        // Both dates go through formatDate and are joined by a dash with a space on each side.
        Text("${formatDate(exportData.beginDate)} - ${formatDate(exportData.endDate)}")
        // calendarInfo takes the calendar colour as a Long, so it is converted here.
        calendarInfo(exportData.calendarColor.toLong(), exportData.calendarName, exportData.owner)
    }
}
