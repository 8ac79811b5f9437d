/*
 * Shows a shift-style row with a checkbox and the add-to-template title. Only the checkbox changes
 * the value, because the row's onClick does nothing.
 */
package app.template.checkbox

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings
import app.shift.ShiftItem

@Composable
fun AddToTemplateCheckbox(checked: Boolean, onAddToTemplateChange: (Boolean) -> Unit) {
    ShiftItem(
        icon = { Checkbox(checked = checked, onCheckedChange = onAddToTemplateChange) },
        title = stringResource(AppStrings.add_to_template),
        onClick = {}
    )
}
