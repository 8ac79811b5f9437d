/*
 * Holds one composable lambda that draws the outline delete icon with a localized description; it
 * is built once with the object and handed out by getDeleteIcon.
 */
package ui.alarm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.model.reminder.AppStrings

object DeleteIcons {
    private val deleteIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.DeleteOutline,
            contentDescription = stringResource(id = AppStrings.delete),
        )
    }

    fun getDeleteIcon(): @Composable () -> Unit = deleteIcon
}
