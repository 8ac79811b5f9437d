/*
 * Supplies the Text content for the dialog buttons, using Android's localized cancel and OK
 * strings, typed as RowScope lambdas to fit TextButton.
 */
package app.colorpicker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal object DialogButtonLabels {
  val cancelButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(android.R.string.cancel))
  }
  val okButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(stringResource(android.R.string.ok))
  }
}
