/*
 * Holds the content lambdas for ConfirmDialog's buttons, title and body, each rendering one
 * StringResources entry as Text.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import theme.StringResources

internal object DialogButtonLambdas {
  /**
   * Button lambdas take a RowScope receiver because that is the type of TextButton's content slot;
   * the title and text slots take plain lambdas.
   */
  val confirmButtonLambda: @Composable (RowScope.() -> Unit) = {
    Text(stringResource(StringResources.confirm))
  }

  val dismissButtonLambda: @Composable (RowScope.() -> Unit) = {
    Text(stringResource(StringResources.dismiss))
  }

  val titleLambda: @Composable (() -> Unit) = {
    Text(stringResource(StringResources.title))
  }

  val textLambda: @Composable (() -> Unit) = {
    Text(stringResource(StringResources.text))
  }
}
