/*
 * Edits a shift's note in a sheet by keeping a local copy of the shift in Compose state. Text
 * field edits are truncated and written into that copy, and an effect reports every change of the
 * note text to the caller. An undo row restores the shift that was passed in, and a counter shows
 * the note's length out of 300.
 */
package pellevik.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.ui.undo.UndoRow
import pro.lanrorio.shiftschedule.data.schedule.Shift

/**
 * Содержимое шита заметки: текстовое поле с лимитом 300 символов и
 * кнопкой отмены, возвращающей исходное значение смены.
 *
 * Каждое изменение заметки передаётся в [onShiftUpdate];
 * [onDone] вызывается по IME-действию «Готово».
 */
@Composable
fun NoteBottomSheetContent(
    shift: Shift,
    modifier: Modifier = Modifier,
    onShiftUpdate: (Shift) -> Unit,
    onDone: () -> Unit
){
    // Keyed on shift, so when the caller passes a different shift, local edits are discarded and
    // editing restarts from the new value.
    val shiftState = remember(shift) {
        mutableStateOf(shift)
    }

    val readShift = { shiftState.value }
    val writeShift = { value: Shift -> shiftState.value = value }

    // Runs on first composition and again whenever the note text changes, including after undo. So
    // onShiftUpdate also gets the unchanged shift once when the sheet opens, and changes to other
    // fields alone never trigger it.
    LaunchedEffect(
        readShift()
            .note
    ) {
        onShiftUpdate(readShift())
    }

    Column(
        modifier = modifier
            .navigationBarsPadding()
            .imePadding()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment
            .CenterHorizontally
    ) {
        val noteValue = readShift().note ?: ""

        // Uses Shift equality, so undo stays enabled only while the local copy differs from the
        // incoming shift.
        val hasChanges = shift != readShift()

        UndoRow(
            enabled = hasChanges,
            onUndo = { writeShift(shift) }
        )

        Spacer(
            modifier = Modifier
                .height(16.dp)
        )

        // take(300) truncates each new value, so a 350-character paste keeps only its first 300
        // characters.
        OutlinedTextField(
            value = noteValue,
            onValueChange = {
                writeShift(
                    readShift().copy(note = it.take(300))
                )
            },
            modifier = Modifier
                .fillMaxWidth(),
            keyboardOptions = KeyboardOptions
                .Default
                .copy(
                    imeAction = ImeAction.Done
                ),
            keyboardActions = KeyboardActions(
                onDone = {
                    onDone()
                }
            ),
            minLines = 5,
        )

        // Reads the same local state as the field, and a null note counts as length 0.
        Text(
            text = "${(readShift().note ?: "").length}/300",
            modifier = Modifier.align(Alignment.End)
                .padding(top = 4.dp)
        )
    }
}
