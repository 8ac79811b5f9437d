/*
 * Edits a shift's short name as a local draft and sends each non-blank change back through
 * onShiftUpdate. The draft starts as the given shift and is reset when a different shift is passed
 * in. The undo row puts the draft back to that input. Typed text is cut to its first two
 * characters before it is stored, and the text field reads its value from the draft.
 */
package shortname.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.model.reminder.AppStrings
import app.ui.undo.UndoRow
import pro.lanrorio.shiftschedule.data.schedule.Shift

@Composable
fun ShortNameBottomSheetContent(
    shift: Shift,
    modifier: Modifier = Modifier,
    onShiftUpdate: (Shift) -> Unit
) {
    // Keying remember on shift drops the draft whenever the caller passes a different shift value.
    var newShift by remember(shift) { mutableStateOf(shift) }

    val currentShortName = newShift.shortName
    
    // Publishes the edited shift whenever its short name changes to a non-blank value.
    LaunchedEffect(currentShortName) {
        // The effect also runs on first composition, so an unchanged non-blank name is sent once
        // on open. Clearing the field sends nothing, which leaves the caller with the last
        // non-blank name.
        if (!newShift.shortName.isBlank()) {
            onShiftUpdate(newShift)
        }
    }

    val resetShift = {
        newShift = shift
    }
    // Typing "ABC" stores "AB". Because the field reads from the draft, it then shows "AB".
    val updateShortName = { newName: String ->
        newShift = newShift.copy(shortName = newName.take(2))
    }

    Column(
        modifier = modifier
            .navigationBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        UndoRow(
            enabled = shift != newShift,
            onUndo = resetShift
        )
        
        OutlinedTextField(
            value = newShift.shortName,
            onValueChange = updateShortName,
            modifier = Modifier.widthIn(max = 60.dp),
            textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center)
        )

        Text(
            text = stringResource(AppStrings.max_2_characters),
            style = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}
