/*
 * Groups extra colors outside the Material palette, defaulting to black, white and one attention
 * color.
 */
package app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
public data class CustomColors(
  public val black: Color = Color.Black,
  public val white: Color = Color.White,
  public val attention: Color = Color(4292411392),
)
