/*
 * Sets up the app's Material theme. ProvideTheme picks the dark or light palette, applies the
 * shared shapes and adjusts the line height and letter spacing of several text styles. Composables
 * read the extra ShiftColors and CustomColors through MaterialTheme extension properties. The tint
 * colors choose their value from the system dark setting.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

private val darkColors: Colors =
  darkColors(
    primary = Color(4281545523),
    primaryVariant = Color(4280427042),
    secondary = Color(4282557941),
    secondaryVariant = Color(4282557941),
    onPrimary = Color(4294967295),
    onSecondary = Color(4278190080),
  )

private val lightColors: Colors =
  lightColors(
    primary = Color(4294111986),
    primaryVariant = Color(4294111986),
    secondary = Color(4282557941),
    secondaryVariant = Color(4282557941),
    onPrimary = Color(4278190080),
    onSecondary = Color(4294967295),
  )

/**
 * This is a static local, so without an enclosing provider current yields this default
 * ShiftColors(). If a provided value changes, the whole provided subtree recomposes, not only its
 * readers.
 */
private val LocalShiftColors: ProvidableCompositionLocal<ShiftColors> = staticCompositionLocalOf {
  ShiftColors()
}

/**
 * Follows the same fallback rule as LocalShiftColors, here with a default CustomColors().
 */
private val LocalCustomColors: ProvidableCompositionLocal<CustomColors> =
  staticCompositionLocalOf {
    CustomColors()
  }

public val MaterialTheme.shiftColors: ShiftColors
  @Composable get() = LocalShiftColors.current

public val MaterialTheme.customColors: CustomColors
  @Composable get() = LocalCustomColors.current

/**
 * Follows the system dark setting, not the darkTheme argument of ProvideTheme, so the two can
 * disagree when a caller forces a theme.
 */
public val Colors.surfaceTint: Color
  @Composable
  get() =
    Color(
      if (isSystemInDarkTheme()) {
        4282137660
      } else {
        4294111986
      },
    )

public val Colors.onSurfaceTint: Color
  @Composable
  get() =
    Color(
      if (isSystemInDarkTheme()) {
        4291611852
      } else {
        4283782485
      },
    )

public val Colors.onPrimaryTint: Color
  @Composable
  get() =
    Color(
      if (isSystemInDarkTheme()) {
        4291611852
      } else {
        4288387995
      },
    )

@Composable
public fun ProvideTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
  // darkTheme defaults to the system setting, and passing true or false overrides it.
  val colors = if (darkTheme) darkColors else lightColors
  val shapes = getShapes()

  // Typography is copied from the MaterialTheme.typography in effect where ProvideTheme is called,
  // so only the listed styles change and the rest stay as the outer theme has them.
  MaterialTheme(
    colors = colors,
    typography =
      MaterialTheme.typography.copy(
        h5 = MaterialTheme.typography.h5.copy(lineHeight = 28.13.sp),
        h6 =
          MaterialTheme.typography.h6.copy(
            letterSpacing = 0.15.sp,
            lineHeight = 23.44.sp,
          ),
        subtitle1 = MaterialTheme.typography.subtitle1.copy(lineHeight = 24.sp),
        subtitle2 = MaterialTheme.typography.subtitle2.copy(lineHeight = 24.sp),
        body2 =
          MaterialTheme.typography.body2.copy(letterSpacing = 0.25.sp, lineHeight = 20.sp),
        button =
          MaterialTheme.typography.button.copy(letterSpacing = 0.75.sp, lineHeight = 16.sp),
        caption =
          MaterialTheme.typography.caption.copy(letterSpacing = 0.4.sp, lineHeight = 16.sp),
      ),
    shapes = shapes,
    content = content,
  )
}
