/*
 * Lays out a padded column with a faint divider and two time fields, one for a split shift's begin
 * time and one for its end time. Each field's change handler passes the callback, the current
 * durationData and the new value to a private helper. The helper copies the data with that one
 * time replaced and hands the copy to onDurationChange. The composable keeps no state, so the
 * caller must store the result and pass it back before the fields show it.
 */
package ui.duration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.reminder.AppStrings
import pro.lanrorio.shiftschedule.data.duration.DurationData

@Composable
fun SplitShiftDurationEditor(
    durationData: DurationData,
    modifier: Modifier = Modifier,
    onDurationChange: (DurationData) -> Unit
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A 12% alpha onSurface colour makes the divider a faint line above the two fields.
        HorizontalDivider(color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f))
        TimeField(
            label = stringResource(AppStrings.beginTimeLabel),
            value = durationData.beginTime,
            onValueChange = { updateBeginTime(onDurationChange, durationData, it) }
        )
        TimeField(
            label = stringResource(AppStrings.endTimeLabel),
            value = durationData.endTime,
            onValueChange = { updateEndTime(onDurationChange, durationData, it) }
        )
    }
}

/**
 * The copy keeps beginTime from the durationData captured when the fields were last composed, so
 * only endTime changes.
 */
private fun updateEndTime(
    onDurationChange: (DurationData) -> Unit,
    durationData: DurationData,
    endTime: Int
) {
    onDurationChange(durationData.copy(endTime = endTime))
}

/**
 * The copy keeps endTime unchanged and replaces only beginTime.
 */
private fun updateBeginTime(
    onDurationChange: (DurationData) -> Unit,
    durationData: DurationData,
    beginTime: Int
) {
    onDurationChange(durationData.copy(beginTime = beginTime))
}
