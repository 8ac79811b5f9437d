/*
 * Groups the named colors read through MaterialTheme.shiftColors. Every field has a default, so
 * ShiftColors() gives the full set and copy can change single entries.
 */
package app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
public data class ShiftColors(
  public val blue: Color = Color(4283928305),
  public val green: Color = Color(4284922730),
  public val red: Color = Color(4293287261),
  public val yellow: Color = Color(4293767200),
  public val stroke: Color = Color(4294901760),
  public val numbers: Color = Color(4287178810),
  public val toolbar: Color = Color(0xFF598990),
)
