/*
 * Renders the break-time fields for a DurationData value and stacks them under the main duration
 * fields. Neither composable keeps state of its own: each field shows a property of durationData,
 * and each edit builds a copy with one property replaced and passes it to onDurationChange. The
 * screen changes only when the caller passes the updated value back in.
 */
package ui.duration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.reminder.AppStrings
import pro.lanrorio.shiftschedule.data.duration.DurationData

/**
 * Each hide flag controls only the hint under its own field. Passing false shows the noBreak text
 * under that field.
 */
@Composable
fun BreakEditor(
    durationData: DurationData,
    hideBeginBreakHint: Boolean,
    hideEndBreakHint: Boolean,
    modifier: Modifier = Modifier,
    onDurationChange: (durationData: DurationData) -> Unit,
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(AppStrings.breakTitle),
            modifier = Modifier.padding(
                top = 16.dp,
                bottom = 8.dp,
            ),
            style = MaterialTheme.typography.titleMedium,
        )
        // A content lambda is always passed. When the flag is true, the lambda emits nothing.
        TimeField(
            label = stringResource(AppStrings.breakBeginTime),
            value = durationData.breakBeginTime,
            content = {
                if (!hideBeginBreakHint) {
                    Text(text = stringResource(AppStrings.noBreak))
                }
            },
            onValueChange = {
                onDurationChange(
                    durationData.copy(breakBeginTime = it),
                )
            },
        )
        // The copy changes only breakEndTime, so breakBeginTime and every other field keep the
        // values in the current durationData.
        TimeField(
            label = stringResource(AppStrings.breakEndTime),
            value = durationData.breakEndTime,
            content = {
                if (!hideEndBreakHint) {
                    Text(text = stringResource(AppStrings.noBreak))
                }
            },
            onValueChange = {
                onDurationChange(
                    durationData.copy(breakEndTime = it),
                )
            },
        )
    }
}

/**
 * The outer Column receives only the caller's modifier. Each child gets no modifier and pads its
 * own default Modifier by 16 dp horizontally.
 */
@Composable
fun DurationWithBreaks(
    durationData: DurationData,
    hideBeginBreakHint: Boolean,
    hideEndBreakHint: Boolean,
    modifier: Modifier = Modifier,
    onDurationChange: (durationData: DurationData) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DurationEditor(
            durationData = durationData,
            onDurationChange = onDurationChange,
        )
        // Both children read the same durationData and share one callback. An edit in either one
        // reaches the other only after the caller passes the new value back.
        BreakEditor(
            durationData = durationData,
            hideBeginBreakHint = hideBeginBreakHint,
            hideEndBreakHint = hideEndBreakHint,
            onDurationChange = onDurationChange,
        )
    }
}
