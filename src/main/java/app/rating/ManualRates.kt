/*
 * Shows three rate editors, one each for the day, evening and night parts of a duration. Each
 * editor's title and minutes come from that part's stored time. All three read and write the same
 * MutableState, and each edit copies the Duration with only its own rate changed.
 */
package app.rating

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.data.duration.orZero

/**
 * Declared on ColumnScope so it can only be called inside a Column, where the three items stack in
 * day, evening, night order.
 */
@Composable
internal fun ColumnScope.ManualHourlyRate(duration: MutableState<Duration>) {
    // Minutes here come straight from the stored dayTime, not from calcDuration. The testTag lets
    // UI tests find this item by tag.
    RatingItem(
        title = formatLabelWithDuration(duration.value.data.dayTime, AppStrings.dayTimeLabel, context = LocalContext.current),
        minutes = duration.value.data.dayTime,
        rate = duration.value.data.dayRate.orZero(),
        rateLabel = stringResource(id = AppStrings.dayRateLabel),
        onRateChange = { rate -> duration.value = duration.value.copy(data = duration.value.data.copy(dayRate = rate)) },
        modifier = Modifier.testTag("dayRate")
    )
    // The same pattern applies to the evening part; editing this rate leaves dayRate and nightRate
    // unchanged in the copy.
    RatingItem(
        title = formatLabelWithDuration(
            duration.value.data.eveningTime,
            AppStrings.eveningTimeLabel,
            context = LocalContext.current
        ),
        minutes = duration.value.data.eveningTime,
        rate = duration.value.data.eveningRate.orZero(),
        rateLabel = stringResource(id = AppStrings.eveningRateLabel),
        onRateChange = { rate -> duration.value = duration.value.copy(data = duration.value.data.copy(eveningRate = rate)) },
        modifier = Modifier.testTag("eveningRate")
    )
    // The night item is tagged "nightRate"; renaming any tag changes how tests locate it.
    RatingItem(
        title = formatLabelWithDuration(duration.value.data.nightTime, AppStrings.nightTimeLabel, context = LocalContext.current),
        minutes = duration.value.data.nightTime,
        rate = duration.value.data.nightRate.orZero(),
        rateLabel = stringResource(id = AppStrings.nightRateLabel),
        onRateChange = { rate -> duration.value = duration.value.copy(data = duration.value.data.copy(nightRate = rate)) },
        modifier = Modifier.testTag("nightRate")
    )
}
