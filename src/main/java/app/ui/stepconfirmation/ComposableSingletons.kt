/*
 * Holds one shared composable lambda that shows the confirmation label text from a string
 * resource.
 */
package app.ui.stepconfirmation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.stepper.StringIds

object ComposableSingletons {
    val confirmationLabelLambda: @Composable () -> Unit = {
        Text(text = stringResource(StringIds.confirmationLabel))
    }
}
