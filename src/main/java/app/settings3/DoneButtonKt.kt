/*
 * Composable that passes its modifier and onDone straight to WizardScreen.
 */
package app.settings3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.importold.WizardScreen

@Composable
fun DoneButton(modifier: Modifier = Modifier, onDone:()->Unit) {
    WizardScreen(modifier, onDone)
}
