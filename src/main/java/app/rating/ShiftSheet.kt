package app.rating

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings
import app.shift.shiftItem
import pro.lanrorio.shiftschedule.data.duration.calcShiftRate
import pro.lanrorio.shiftschedule.data.schedule.Shift

@Composable
fun ShiftSheet(
    shift: Shift,
    onSheetContentUpdate: (@Composable ColumnScope.() -> Unit) -> Unit,
    isHighlighted: Boolean = false,
    onShiftUpdate: (Shift) -> Unit,
) {
    // Recomputed only when shift.duration changes; edits to other Shift fields reuse the cached
    // rate.
    val rate = remember(shift.duration) { shift.duration.calcShiftRate() }
    shiftItem(
        icon = IconComposables.instance.iconBoxContent,
        name = stringResource(AppStrings.hourlyRate),
        interval = stringResource(AppStrings.rateAmount, rate),
        isHighlighted = isHighlighted,
        onOptionsClicked = { onSheetContentUpdate { HourlyRateBottomSheetContent(shift = shift, onShiftUpdate = onShiftUpdate) } },
    )
}
