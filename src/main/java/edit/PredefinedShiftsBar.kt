/*
 * Renders a horizontally scrollable row of shift actions: a templates button, one chip per shift
 * in shiftList, an edit button and, when showUndo is true, an undo button. Tapping a chip passes
 * that shift to saveShift, and the edit button hands the whole current list to
 * editPredefinedShifts. Beyond the scroll position the row keeps no state, so everything it shows
 * comes from its parameters.
 */
package edit

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.ButtonDefaults2
import app.resources.StringResIds
import pro.lanrorio.shiftschedule.data.schedule.Shift

@Composable
fun PredefinedShiftsBar(
    editPredefinedShifts: (List<Shift>) -> Unit,
    saveShift: (Shift) -> Unit,
    showUndo: Boolean,
    undoAll: () -> Unit,
    showTemplatesDialog: () -> Unit,
    shiftList: List<Shift>,
) {
    // Horizontal padding is zero because the two 8dp spacers supply the side insets inside the
    // scrolled content.
    Row(
        Modifier
            .padding(start = 0.dp, end = 0.dp, top = 12.dp, bottom = 12.dp)
            .horizontalScroll(rememberScrollState()),
        Arrangement.spacedBy(8.dp),
        Alignment.Top,
    ) {
        Spacer(Modifier.width(8.dp))

        ShiftActionButton(icon = ButtonDefaults2.templatesIcon, onClick = showTemplatesDialog)

        // Chips appear in list order, and duplicate shifts produce duplicate chips. An empty list
        // leaves only the action buttons.
        shiftList.forEach { shift ->
            ShiftChip(shift, onClick = {
                saveShift(shift)
            })
        }

        ShiftActionButton(
            icon = ButtonDefaults2.editIcon,
            label = stringResource(StringResIds.editLabel),
            onClick = { editPredefinedShifts(shiftList) },
        )

        // The undo button is composed only while showUndo is true, so the row gets shorter when it
        // is hidden.
        if (showUndo) {
            ShiftActionButton(
                icon = ButtonDefaults2.undoIcon,
                label = stringResource(StringResIds.undoLabel),
                onClick = undoAll,
            )
        }
        Spacer(Modifier.width(8.dp))
    }
}
