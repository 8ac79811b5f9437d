/*
 * Composable that only renders ExportToGcScreen with the given modifier.
 */
package app.settings3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.stepper.ExportToGcScreen

@Composable
fun SettingsPlaceholder(modifier: Modifier) {
    ExportToGcScreen(modifier)
}
