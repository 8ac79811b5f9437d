/*
 * Lets the user edit a shift's color with a picker and reports each change to the caller right
 * away. The HSV picker state starts from the shift's stored color. An effect keyed on that state
 * copies the shift with the new ARGB color, keeps the copy as newShift and passes it to
 * onShiftUpdate. The shift passed in stays the undo baseline. The undo row is enabled only while
 * newShift's color differs from it.
 */
package shiftcolor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.colorpicker.ColorPicker
import app.colorpicker.colorToHsv
import app.colorpicker.rememberHsvState
import app.colorpicker.color
import app.ui.undo.UndoRow
import pro.lanrorio.shiftschedule.data.schedule.Shift

@Composable
fun ShiftColorPicker(
  shift: Shift,
  modifier: Modifier = Modifier,
  onShiftUpdate: (Shift) -> Unit,
) {
  val hsv = rememberHsvState(color = Color(shift.color))
  // Keyed on shift, so a new shift from the caller replaces the last picked copy.
  var newShift by remember(shift) { mutableStateOf(shift) }
  val isSheetEnabled = remember(newShift, shift) { derivedStateOf { shift.color != newShift.color } }
  // Every picked color is applied to the shift right away
  LaunchedEffect(hsv.value) {
    // Copies from the shift parameter rather than newShift, so the color is the only field that
    // differs from the baseline.
    val shift = shift.copy(color = hsv.color().toArgb())
    newShift = shift
    onShiftUpdate(shift)
  }
  Column(
    modifier = modifier.navigationBarsPadding(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    UndoRow(
      enabled = isSheetEnabled.value,
      onUndo = {
        onShiftUpdate(shift)
        hsv.value = colorToHsv(Color(shift.color))
      },
    )
    Spacer(Modifier.height(16.dp))
    ColorPicker(
      hsv = hsv,
      modifier = Modifier
        .testTag("PICKER")
        .heightIn(min = 300.dp, max = 400.dp),
    )
  }
}
