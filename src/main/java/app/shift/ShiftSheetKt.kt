/*
 * Shows a shift's editable details as a scrolling list of sections, and hosts one modal bottom
 * sheet that any section can fill. ShiftDetails keeps a single nullable piece of sheet content in
 * state and passes its setter to each section. When a section sets non-null content, ModalSheet
 * opens with it, and dismissing resets it to null. All sections report edits through one stable
 * callback that forwards to the caller's latest onShiftUpdate. The reminder kind decides which of
 * three sections gets its flag set.
 */
package app.shift

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp

import app.icons.showShiftSheet
import app.model.reminder.ReminderKind
import pellevik.ui.ShiftSheet
import app.template.checkbox.AddToTemplateCheckbox
import fenvobex.ShowShiftSheet
import shiftcolor.ShiftColorSheet
import app.rating.ShiftSheet as ShiftOptionSheet
import shortname.editor.ShortNameBottomSheet
import ui.alarm.PelleVikSheet
import pro.lanrorio.shiftschedule.data.schedule.Shift

/**
 * Renders nothing while content is null, so callers open and close the sheet only by setting or
 * clearing that value; closing through the sheet itself or through the close button both go
 * through onDismissRequest.
 */
@Composable
fun ModalSheet(content: (@Composable ColumnScope.() -> Unit)?, onDismissRequest: () -> Unit) {
    content?.let {
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            modifier = Modifier.statusBarsPadding(),
            scrimColor = Color.Transparent,
            dragHandle = {
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The default drag handle is replaced by a full-width box that overlays the
                    // standard handle at top centre and a close button at the top end.
                    BottomSheetDefaults.DragHandle(modifier = Modifier.align(Alignment.TopCenter))
                    IconButton(modifier = Modifier.align(Alignment.TopEnd),
                        onClick = onDismissRequest,
                        content = { Icon(Icons.Filled.Close, contentDescription = null) })

                }
            },
        ) {
            // Runs the caller's content in the sheet's ColumnScope, then adds 56 dp of empty space
            // below it.
            content.invoke(this)
            Spacer(Modifier.height(56.dp))
        }
    }
}

@Composable
internal fun ShiftDetails(
    shift: Shift,
    modifier: Modifier = Modifier,
    nestedScrollConnection: NestedScrollConnection,
    reminderKind: ReminderKind?,
    onShiftUpdate: (Shift) -> Unit,
    showAddToTemplateCheckbox: MutableState<Boolean>?,
) {
    // Keeps a reference to the newest onShiftUpdate, so the remembered lambda below never calls a
    // stale callback.
    val currentOnShiftUpdate = rememberUpdatedState(onShiftUpdate)
    // Created once per composition, so every section receives the same function instance across
    // recompositions while still forwarding to the current callback.
    val updateShift = remember { { updatedShift: Shift -> currentOnShiftUpdate.value(updatedShift) } }
    // Destructured into the current value and its setter; null means no sheet is shown.
    val (onSheetContent, onSheetContentUpdate) = remember { mutableStateOf<(@Composable ColumnScope.() -> Unit)?>(null) }
    val clearSheetContent = { onSheetContentUpdate(null) }
    // Called on every recomposition, but the sheet only appears while onSheetContent is non-null.
    ModalSheet(onSheetContent, clearSheetContent)

    // The nested scroll connection lets a parent react to this list's scrolling, and the 56 dp
    // bottom padding keeps the last item clear of the bottom edge.
    LazyColumn(modifier = modifier
        .padding(horizontal = 16.dp)
        .nestedScroll(nestedScrollConnection), contentPadding = PaddingValues(bottom = 56.dp)) {
        item {
            ShiftColorSheet(onSheetContentUpdate = onSheetContentUpdate, shift = shift, onShiftUpdate = updateShift)
        }
        item { HorizontalDivider() }

        item {
            // The flag is true only when reminderKind is DURATION; a null reminderKind leaves this
            // flag and the two below false.
            showShiftSheet(
                shift = shift,
                onSheetContentUpdate = onSheetContentUpdate,
                changedShift = reminderKind == ReminderKind.DURATION,
                onShiftUpdate = updateShift
            )
        }
        item { HorizontalDivider() }

        item {
            // This section's highlight is always off here, whatever the reminder kind.
            ShiftOptionSheet(
                onSheetContentUpdate = onSheetContentUpdate,
                shift = shift,
                isHighlighted = false,
                onShiftUpdate = updateShift
            )
        }
        item { HorizontalDivider() }
        item {
            PelleVikSheet(
                onSheetContentUpdate = onSheetContentUpdate,
                shift = shift,
                expanded = reminderKind == ReminderKind.ALARM,
                onShiftUpdate = updateShift
            )
        }
        item { HorizontalDivider() }
         item {
            ShiftSheet(
                onSheetContentUpdate = onSheetContentUpdate,
                shift = shift,
                selected = reminderKind == ReminderKind.NOTE,
                onShiftUpdate = updateShift
            )
         }
        item { HorizontalDivider() }

             item {
                ShortNameBottomSheet(
                    shift = shift, onSheetContentUpdate = onSheetContentUpdate,
                    onShiftUpdate = updateShift
                )
             }
        item { HorizontalDivider() }

        item {
            ShowShiftSheet(
                onSheetContentUpdate = onSheetContentUpdate, shift = shift,
                onShiftUpdate = updateShift
            )
        }
        item { HorizontalDivider() }

        // The checkbox item is added only when a state holder is passed, and toggling it writes
        // straight into the caller's MutableState.
        showAddToTemplateCheckbox?.let {
            item { AddToTemplateCheckbox(checked = it.value, onAddToTemplateChange = { i -> it.value = i }) }
        }
    }
}
