/*
 * Shows a single rate editor for a whole duration. The minute total from calcDuration(true) is
 * used for both the title and RatingItem. A rate edit writes a new Duration back into the shared
 * state.
 */
package app.rating

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.calcDuration
import pro.lanrorio.shiftschedule.data.duration.orZero

@Composable
internal fun DurationRate(duration: MutableState<Duration>) {
    val minutes = duration.value.calcDuration(true)
    // A rate edit replaces the whole Duration with a nested copy, so the MutableState sees a new
    // value and recomposes everything that reads duration.
    RatingItem(
        title = formatLabelWithDuration(minutes, AppStrings.durationLabel, LocalContext.current),
        minutes = minutes,
        rate = duration.value.data.rate.orZero(),
        rateLabel = stringResource(id = AppStrings.rateLabel),
        onRateChange = { rate -> duration.value = duration.value.copy(data = duration.value.data.copy(rate = rate)) }
    )
}
