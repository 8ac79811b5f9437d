/*
 * Shows a full-width outlined text field bound to a shared string state and passes each edit
 * through a length check, so edits that would push the text past 30 characters are dropped.
 */
package app.payday

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import pro.lanrorio.shiftschedule.R as RR

@Composable fun NameTextField(name: MutableState<String>, modifier: Modifier = Modifier) {
    OutlinedTextField(modifier = modifier.fillMaxWidth(), value = name.value, onValueChange = { updateName(name, it) }, label = { Text(stringResource(RR.string.schedule_name_heading)) }, placeholder = { Text(stringResource(RR.string.template_placeholder_name)) })
}

private fun updateName(state: MutableState<String>, name: String) {
    // An edit that is too long, such as a 31-character paste, is ignored rather than cut short, so
    // the field keeps its previous text.
    if (name.length <= 30) {
        state.value = name
    }
}
