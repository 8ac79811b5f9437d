/*
 * Shows a settings row for a shift's color with a circle preview. On click, it hands the caller's
 * sheet host a color picker for that shift. The row changes nothing itself, and every edit goes
 * through onShiftUpdate from the picker.
 */
package shiftcolor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.reminder.AppStrings
import app.shift.ShiftItem
import app.ui.undo.IconPreviewHost
import pro.lanrorio.shiftschedule.data.schedule.Shift

@Composable fun ShiftColorSheet(
    shift: Shift,
    onSheetContentUpdate: (@Composable ColumnScope.() -> Unit) -> Unit,
    onShiftUpdate: (Shift) -> Unit
  ) { ShiftItem(
    icon = {
      IconPreviewHost {
        // A 24 dp circle filled with the shift's stored ARGB color.
        Box(
          Modifier
            .size(24.dp)
            .background(Color(shift.color), CircleShape)
        )
      }
    },
    title = stringResource(AppStrings.shiftColor),
    onClick = {
      showSheetContent(
        onSheetContentUpdate,
        shift,
        onShiftUpdate
      )
    }
  ) }

/**
 * Gives the caller a ColumnScope content lambda that holds the shift current at click time, which
 * becomes the picker's undo baseline.
 */
private fun showSheetContent(
  onSheetContentUpdate: (@Composable ColumnScope.() -> Unit) -> Unit,
  shift: Shift,
  onShiftUpdate: (Shift) -> Unit
) {
  onSheetContentUpdate {
    ShiftColorPicker(
      shift = shift,
      onShiftUpdate = onShiftUpdate
    )
  }
}
