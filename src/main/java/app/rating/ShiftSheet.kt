/*
 * Shows a shift's hourly rate as a ShiftItem whose subtitle formats the rate computed from the
 * shift's duration. Clicking passes the parent a composable that fills its sheet with
 * HourlyRateBottomSheetContent for this shift.
 */
package app.rating

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings
import app.shift.ShiftItem
import pro.lanrorio.shiftschedule.data.duration.calcShiftRate
import pro.lanrorio.shiftschedule.data.schedule.Shift

@Composable
fun ShiftSheet(
    shift: Shift,
    onSheetContentUpdate: (@Composable ColumnScope.() -> Unit) -> Unit,
    isHighlighted: Boolean = false,
    onShiftUpdate: (Shift) -> Unit,
) {
    // Keyed on the duration, so calcShiftRate runs again only when the duration changes, not on
    // every recomposition.
    val rate = remember(shift.duration) { shift.duration.calcShiftRate() }
    ShiftItem(
        icon = IconComposables.iconBoxContent,
        title = stringResource(AppStrings.hourlyRate),
        subtitle = stringResource(AppStrings.rateAmount, rate),
        autoClick = isHighlighted,
        onClick = { onSheetContentUpdate { HourlyRateBottomSheetContent(shift = shift, onShiftUpdate = onShiftUpdate) } },
    )
}
