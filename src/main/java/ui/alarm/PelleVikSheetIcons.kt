/*
 * Builds one composable lambda with the object that draws the filled alarm icon inside
 * IconPreviewHost; getIcon returns that same lambda on every call.
 */
package ui.alarm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.ui.undo.IconPreviewHost

/**
 * Icon of the alarms row in the shift editor.
 */
object PelleVikSheetIcons {
    private val icon: @Composable () -> Unit = {
        IconPreviewHost {
            // A null content description leaves the icon without a spoken label.
            Icon(imageVector = Icons.Default.Alarm, contentDescription = null)
        }
    }

    fun getIcon(): @Composable () -> Unit = icon
}
