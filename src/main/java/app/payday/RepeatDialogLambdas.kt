/*
 * Stores the repeat dialog's label and text slots as object-level lambdas, each showing one
 * localized string from ResourceIds.
 */
package app.payday

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object RepeatDialogLambdas {

    internal val labelLambda: @Composable () -> Unit = {
        Text(stringResource(ResourceIds.repeatDialogLabel))
    }

    internal val textLambda: @Composable () -> Unit = {
        Text(stringResource(ResourceIds.repeatDialogText))
    }
}
