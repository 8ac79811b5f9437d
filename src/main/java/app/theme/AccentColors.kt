/*
 * Holds the purchase cards' accent colours with fixed defaults. MaterialTheme.accentColors builds
 * a new default instance on each read, so the colours do not follow the theme.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The accents of the purchase cards, by card style; white text reads on each.
 */
@Immutable
public data class AccentColors(
  public val defaultAccent: Color = Color(0xFFB07D12),
  public val winterSaleAccent: Color = Color(0xFF2F5FA8),
  public val freeAccent: Color = Color(0xFF598990),
)

public val MaterialTheme.accentColors: AccentColors
  @Composable get() = AccentColors()
