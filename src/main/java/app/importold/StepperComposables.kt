/*
 * Keeps label slots for the stepper's buttons as RowScope lambdas: the two resource labels take
 * their text from PageStrings, and the close and import labels show fixed text.
 */
package app.importold

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object StepperComposables {

    val resourceLabel1: @Composable RowScope.() -> Unit =
        {
            // Resource Label
            Text(stringResource(PageStrings.stepper_first_label))
        }

    val resourceLabel2: @Composable RowScope.() -> Unit =
        {
            // Resource Label
            Text(stringResource(PageStrings.stepper_second_label))
        }

    /**
     * Unlike the two resource labels, this text and the import label are literals, not string
     * resources, so they are not translated.
     */
    val closeLabel: @Composable RowScope.() -> Unit =
        {
            // Close Label
            Text("Close")
        }

    val importLabel: @Composable RowScope.() -> Unit =
        {
            // Import Label
            Text("Import")
        }

}
