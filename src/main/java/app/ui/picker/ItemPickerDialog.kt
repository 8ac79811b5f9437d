/*
 * Shows a modal dialog that lists string items as radio-button rows and holds the user's pick in
 * local state until it is confirmed. The public composable owns the selected index and passes it
 * down to private helpers that draw the list, the rows and the buttons. Each row reports a tap
 * through a callback that updates that index. Select reports the pending index and then dismisses,
 * while Cancel and an outside dismiss only call onDismiss.
 */
package app.ui.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Generic item picker dialog.
 *
 * <p>Displays a list of items with radio button selection.
 */
@Composable
fun ItemPickerDialog(
    title: String,
    items: List<String>,
    currentIndex: Int,
    onItemSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on currentIndex, so a new currentIndex from the caller resets the pick and discards an
    // unconfirmed choice. For example, with currentIndex 2, tapping row 0 sets this to 0, but
    // nothing reaches the caller until Select. An out-of-range value such as -1 marks no row and
    // is still reported by Select.
    var selectedIndex by remember(currentIndex) { mutableStateOf(currentIndex) }
    
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            drawConfirmButton(onItemSelected, selectedIndex, onDismiss)
        },
        dismissButton = {
            drawDismissButton(onDismiss)
        },
        title = {
            Text(title)
        },
        text = {
            drawItemList(items, selectedIndex) { index -> selectedIndex = index }
        }
    )
}

/**
 * Gives both button labels the same text style.
 */
@Composable
private fun drawLabel(text: String) {
        Text(text, style = MaterialTheme.typography.labelLarge)
}

@Composable
private fun drawDismissButton(onDismiss: () -> Unit) {
        TextButton(onClick = { onDismiss() }) {
            drawLabel("Cancel")
        }
}

@Composable
private fun drawItemList(items: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
        Column {
            items.forEachIndexed { index, item ->
                drawItemRow(index, selectedIndex, onSelect, item)
            }
        }
}

@Composable
private fun drawConfirmButton(onItemSelected: (Int) -> Unit, selectedIndex: Int, onDismiss: () -> Unit) {
        // The choice is reported before the dismiss, so the caller has the index before it closes
        // the dialog.
        TextButton(onClick = {
            onItemSelected(selectedIndex)
            onDismiss()
        }) {
            drawLabel("Select")
        }
}

@Composable
private fun drawItemRow(index: Int, selectedIndex: Int, onSelect: (Int) -> Unit, item: String) {
                // Both the full-width row and its radio button call onSelect with the same index,
                // so tapping the label or the button selects the same item.
                Row(
                        modifier = Modifier
                                .fillMaxWidth()
                                .clickable{ onSelect(index) },
                        verticalAlignment = Alignment.CenterVertically
                ) {
                        RadioButton(
                                selected = index == selectedIndex,
                                onClick = { onSelect(index) }
                        )
                        Text(item)
                }
}
