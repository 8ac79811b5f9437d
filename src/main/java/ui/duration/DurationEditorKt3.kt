/*
 * Compose UI for editing a shift's duration by hand. ManualDurationEditor stacks the shared
 * DurationEditor above DurationFields, and both pass edits up through the same callback.
 * DurationFields shows day, evening and night time fields. Each edit copies the current
 * DurationData with one value replaced and passes it up, so the caller must store the result and
 * recompose for the value to stick. Below the fields, a warning fades in when the manual total is
 * longer than the span from begin to end time.
 */
package ui.duration

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.reminder.AppStrings
import app.model.reminder.DimensionRes
import pro.lanrorio.shiftschedule.data.duration.DurationData
import pro.lanrorio.shiftschedule.data.duration.DurationType
import pro.lanrorio.shiftschedule.data.duration.calculateShiftDuration
import pro.lanrorio.shiftschedule.data.utils.formatDuration

@Composable
fun ManualDurationEditor(data: DurationData, modifier: Modifier = Modifier, onDurationChange: (DurationData) -> Unit) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // Both children get the same data and callback, so an edit in either replaces the whole
        // DurationData held by the caller.
        DurationEditor(data, onDurationChange = onDurationChange)
        DurationFields(data, onDurationChange = onDurationChange)
    }
}

@Composable
fun DurationFields(data: DurationData, modifier: Modifier = Modifier, onDurationChange: (DurationData) -> Unit) {
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // Each lambda copies the data from this composition with only its own field changed. The
        // other two fields keep the values last passed in.
        TimeField(
            label = stringResource(AppStrings.dayTimeLabel),
            value = data.dayTime,
            enabled = true,
            onValueChange = {
                onDurationChange(
                    data.copy(
                        dayTime = it
                    )
                )
            }
        )

        TimeField(
            label = stringResource(AppStrings.eveningTimeLabel),
            value = data.eveningTime,
            enabled = true,
            onValueChange = {
                onDurationChange(
                    data.copy(
                        eveningTime = it
                    )
                )
            }
        )

        TimeField(
            label = stringResource(AppStrings.nightTimeLabel),
            value = data.nightTime,
            enabled = true,
            onValueChange = {
                onDurationChange(
                    data.copy(
                        nightTime = it
                    )
                )
            }
        )

        // This is recomputed on every recomposition from begin and end time. It is the limit that
        // the manual total is compared against below.
        val shiftDuration = calculateShiftDuration(data.beginTime, data.endTime)

        // Shown when the entered times add up to more than the shift itself
        AnimatedVisibility(
            visible = DurationType.MANUAL_DURATION.calcDuration(data, true) > shiftDuration
        ) {
            // This string is built only while the warning is visible. The shift length is
            // formatted with the current Context and inserted into the message.
            val durationHoursString = stringResource(
                AppStrings.durationExceedsShift,
                formatDuration(shiftDuration, LocalContext.current)
            )
            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon uses the message as its content description, so screen readers announce
                // the warning when they reach the icon too.
                Image(
                    painter = painterResource(DimensionRes.durationInfoIcon),
                    contentDescription = durationHoursString
                )
                Text(durationHoursString)
            }

        }
    }

}
