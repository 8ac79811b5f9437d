/*
 * Shows a Material 3 alert dialog that passes the caller's HSV state to ColorPicker, with Cancel
 * and OK buttons underneath. The caller owns both visibility, through show, and the colour state,
 * and this function never resets or copies hsv.
 */
package app.colorpicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showColorPickerDialog(show: Boolean,
                          hsv: MutableState<Triple<Float, Float, Float>>,
                          onDismiss: () -> Unit,
                          onConfirm: () -> Unit) {
  // When show is false nothing is composed, so the dialog leaves composition and disappears.
  if (show) {
    // Back presses and taps outside call onDismiss, the same as Cancel, so the caller cannot tell
    // them apart.
    AlertDialog(onDismissRequest = onDismiss,
                properties = DialogProperties(decorFitsSystemWindows = false)) {
      // Padding comes before background in the chain, so the 64dp vertical inset stays outside the
      // rounded surface card.
      Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 64.dp).background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp)),
             verticalArrangement = Arrangement.Top,
             horizontalAlignment = Alignment.Start) {
        Spacer(modifier = Modifier.height(16.dp))
        // The weight gives the picker whatever column height the spacers and button row leave
        // over.
        ColorPicker(hsv, modifier = Modifier.weight(1f))
        // Aligning End pushes the buttons to the right even though the column aligns children to
        // Start.
        Row(modifier = Modifier.align(Alignment.End).padding(end = 16.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(16.dp)) {
          TextButton(onClick = onDismiss, content = DialogButtonLabels.cancelButtonContent)
          TextButton(onClick = onConfirm, content = DialogButtonLabels.okButtonContent)
        }
        Spacer(modifier = Modifier.height(16.dp))
      }
    }
  }
}
