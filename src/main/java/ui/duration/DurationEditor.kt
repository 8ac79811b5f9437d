/*
 * Edits the calculateAsTomorrow flag and the begin and end times of a DurationData without holding
 * state of its own. The checkbox and both time fields each read one property of durationData. Each
 * change produces a copy with only that property replaced and passes it to onDurationChange for
 * the caller to store and pass back.
 */
package ui.duration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.reminder.AppStrings
import app.ui.CheckboxWithText
import pro.lanrorio.shiftschedule.data.duration.DurationData

@Composable
fun DurationEditor(
    durationData: DurationData,
    modifier: Modifier = Modifier,
    onDurationChange: (durationData: DurationData) -> Unit,
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The boolean reported through onConfirmed becomes calculateAsTomorrow in the copy.
        CheckboxWithText(
            text = { Text(stringResource(AppStrings.calculateAsTomorrow)) },
            checked = durationData.calculateAsTomorrow,
            onConfirmed = {
                onDurationChange(
                    durationData.copy(calculateAsTomorrow = it),
                )
            },
        )
        // The divider uses onSurface at 12% alpha to separate the checkbox from the time fields.
        HorizontalDivider(
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
        )
        TimeField(
            label = stringResource(AppStrings.beginTime),
            value = durationData.beginTime,
            onValueChange = {
                onDurationChange(
                    durationData.copy(beginTime = it),
                )
            },
        )
        // endTime is copied independently of beginTime. Nothing here checks the order of the two
        // times.
        TimeField(
            label = stringResource(AppStrings.endTime),
            value = durationData.endTime,
            onValueChange = {
                onDurationChange(
                    durationData.copy(endTime = it),
                )
            },
        )
    }
}
