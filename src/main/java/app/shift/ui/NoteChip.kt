/*
 * Shows a note as an icon next to text, cut off with an ellipsis when space runs out. Tapping it
 * reports a NOTE TriggerAction. When the text is blank, nothing is drawn.
 */
package app.shift.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.reminder.ReminderKind
import pro.lanrorio.shiftschedule.R
import ui.calendar.ScheduleAction

object NoteChip {
    @Composable
fun showNoteChip(text: String, onAction: (ScheduleAction) -> Unit) {
    // isBlank also matches text made only of whitespace, so no empty chip and no click target are
    // composed.
    if (text.isBlank()) return
    val modifier = Modifier.clickable {
        onAction(ScheduleAction.TriggerAction(ReminderKind.NOTE))
    }
    val content = @Composable {
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            overflow = TextOverflow.Ellipsis
        )
    }
    IconText(
        modifier = modifier,
        text = content,
        icon = { Icon(painterResource(R.drawable.ic_note), null) }
    )
}
}
