/*
 * Renders a labelled row that shows the current duration type, with a dropdown listing every
 * `DurationType` entry. Picking an entry reports it through `onDurationTypeChange` and closes the
 * menu. The local `expanded` state only opens and closes the menu. The selected value belongs to
 * the caller, so the row's text changes only when the caller passes the new type back in.
 */
package app.icons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.reminder.AppStrings
import pro.lanrorio.shiftschedule.data.duration.DurationType

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showDurationTypeDropdown(durationType: DurationType, onDurationTypeChange: (DurationType) -> Unit) {
    // Remembered across recompositions and starts collapsed, so the menu is hidden on first
    // display.
    var expanded by remember { mutableStateOf(false) }
    // The box is always reported as collapsed; the menu below is driven by `expanded`
    ExposedDropdownMenuBox(
        expanded = false,
        onExpandedChange = { expanded = !expanded },
    ) {
        // Visibility follows `expanded`; a tap outside the menu triggers `onDismissRequest`, which
        // closes it without changing the selection.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Adds one item per enum entry, in declaration order, each labelled from that entry's
            // `stringRes`.
            DurationType.entries.forEach { type ->
                DropdownMenuItem(
                    text = { Text(text = stringResource(type.stringRes)) },
                    onClick = {
                        onDurationTypeChange(type)
                        expanded = false
                    },
                )
            }
        }

        // `menuAnchor` positions the menu against this row and makes taps on it call
        // `onExpandedChange`, which toggles `expanded`.
        Row(modifier = Modifier
            .fillMaxWidth()
            .menuAnchor()
        ) {
            // `weight(1f)` gives the labels all remaining width, so the trailing icon stays at the
            // end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(AppStrings.durationType),
                    style = MaterialTheme.typography.bodyLarge
                )
                // Reads the `durationType` parameter, not local state.
                Text(
                    text = stringResource(durationType.stringRes),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            // The arrow reflects the local `expanded` flag, because the box itself is always
            // passed `false`.
            ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
        }
    }
}
