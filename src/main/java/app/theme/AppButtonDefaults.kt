/*
 * Forwards to ButtonDefaults.elevation with the app's own default elevation for each button state,
 * so callers pass only the states they want changed. Any argument left out gets the value set here
 * rather than the Material default, and the call must happen inside a composable.
 */
package app.theme

import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

public object AppButtonDefaults {

  @Composable
  public fun elevation(
    defaultElevation: Dp = 4.dp,
    pressedElevation: Dp = 10.dp,
    disabledElevation: Dp = 0.dp,
    hoveredElevation: Dp = 6.dp,
    focusedElevation: Dp = 6.dp,
  ): ButtonElevation =
    ButtonDefaults.elevation(
      defaultElevation = defaultElevation,
      pressedElevation = pressedElevation,
      disabledElevation = disabledElevation,
      hoveredElevation = hoveredElevation,
      focusedElevation = focusedElevation,
    )
}
