/*
 * Defines the colours the app needs beyond Material's scheme and builds a light and a dark set.
 * Most entries are copied from the given scheme; warning and calendar are fixed per mode. AppTheme
 * provides the set through LocalExtraColors, and composables read it as MaterialTheme.extraColors.
 */
package ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The app's colours beyond Material's colour scheme.
 */
@Immutable
data class ExtraColors(
    val divider: Color,
    val warning: Color,
    val onSurfaceVariant: Color,
    val calendar: Color,
    val highlight: Color,
    val progress: Color,
)

/**
 * highlight and progress both take primary, so they always change together with the scheme.
 */
internal fun lightExtraColors(scheme: ColorScheme) = ExtraColors(
    divider = scheme.outlineVariant,
    warning = Color(0xFFB26A00),
    onSurfaceVariant = scheme.onSurfaceVariant,
    calendar = Color(0xFF1A73E8),
    highlight = scheme.primary,
    progress = scheme.primary,
)

internal fun darkExtraColors(scheme: ColorScheme) = ExtraColors(
    divider = scheme.outlineVariant,
    warning = Color(0xFFFFB74D),
    onSurfaceVariant = scheme.onSurfaceVariant,
    calendar = Color(0xFF8AB4F8),
    highlight = scheme.primary,
    progress = scheme.primary,
)

/**
 * Outside AppTheme the light colours of Material's default scheme apply.
 */
internal val LocalExtraColors: ProvidableCompositionLocal<ExtraColors> = staticCompositionLocalOf {
    /**
     * A static CompositionLocal recomposes the whole provided subtree when its value changes,
     * rather than tracking single reads; that suits a value that changes only with the theme.
     */
    lightExtraColors(androidx.compose.material3.lightColorScheme())
}

val MaterialTheme.extraColors: ExtraColors
    /**
     * The getter is composable because reading a CompositionLocal needs a composition.
     */
    @Composable get() = LocalExtraColors.current
