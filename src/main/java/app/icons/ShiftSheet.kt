/*
 * Shows a shift's duration as a tappable row whose subtitle joins the formatted duration and the
 * duration type's label. Tapping the row does not open anything directly. Instead it hands a
 * duration-editing section to the caller through `onSheetContentUpdate`, and the caller decides
 * where that content is composed.
 */
package app.icons

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings
import app.shift.ShiftItem
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.utils.formatShiftDuration

@Composable
fun showShiftSheet(
    shift: Shift,
    onSheetContentUpdate: (@Composable (ColumnScope.() -> Unit)?) -> Unit,
    changedShift: Boolean = false,
    onShiftUpdate: (Shift) -> Unit
) {
    // `formatShiftDuration` needs a `Context` to build its text.
    val context = LocalContext.current
    ShiftItem(
        icon = IconSamples.previewContent,
        title = stringResource(AppStrings.duration),
        subtitle = formatShiftDuration(shift, context) + " - " + stringResource(shift.duration.type.stringRes),
        autoClick = changedShift,
        onClick = {
            launchSheetContent(
                onSheetContentUpdate,
                shift = shift,
                onShiftUpdate = onShiftUpdate
            )
        },
    )
}

/**
 * Builds a content lambda rather than composing anything, so `ShiftDurationSection` appears only
 * when the caller renders the lambda. The lambda captures the `shift` passed in at click time.
 */
private fun launchSheetContent(
    onSheetContentUpdate: (@Composable (ColumnScope.() -> Unit)?) -> Unit,
    shift: Shift,
    onShiftUpdate: (Shift) -> Unit
) {
    // Always supplies non-null content here, even though the callback's type also allows `null`.
    onSheetContentUpdate {
        ShiftDurationSection(
            shift = shift,
            onShiftUpdate = onShiftUpdate,
        )
    }
}
