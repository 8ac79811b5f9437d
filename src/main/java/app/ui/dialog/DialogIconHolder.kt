/*
 * Holds a composable dialog icon that draws DrawableResources.dialogIcon with a localized content
 * description for accessibility services.
 */
package app.ui.dialog

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import theme.DrawableResources
import theme.StringResources

internal object DialogIconHolder {
  /**
   * Its plain () -> Unit shape fits a slot such as AlertDialog's icon parameter.
   */
  val iconLambda: @Composable (() -> Unit) = {
    Icon(
      painter = painterResource(DrawableResources.dialogIcon),
      contentDescription = stringResource(StringResources.dialogIconDescription)
    )
  }
}
