/*
 * Picks a Material 3 colour scheme from the dark setting, or the wallpaper-based dynamic scheme
 * when asked for and supported. It derives the app's extra colours from that same scheme and
 * provides both to the content. ThemedBox wraps AppTheme in a full-window box whose background
 * depends on whether the screen is shown as a dialog.
 */
package ui.theme

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * The app's Material 3 theme. Dark follows the configuration, which ThemedActivity sets from the
 * theme preference; dynamicColor takes the wallpaper colours where the system has them (Android 12+).
 */
@Composable
fun AppTheme(
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit,
) {
    val darkTheme = isSystemInDarkTheme()
    val colorScheme = when {
        // Dynamic schemes need API 31 (S); below it the static schemes are used even when
        // dynamicColor is true.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> darkColorScheme()
        else -> lightColorScheme()
    }
    // Built from the chosen scheme, so extras such as divider and highlight follow dynamic colours
    // as well.
    val extraColors = if (darkTheme) darkExtraColors(colorScheme) else lightExtraColors(colorScheme)
    // The extras are provided around MaterialTheme, so content reads both the scheme and
    // MaterialTheme.extraColors inside this block.
    CompositionLocalProvider(LocalExtraColors provides extraColors) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}

/**
 * AppTheme around a box filling the window; as a dialog the box keeps the window's background
 * (a translucent dialog window shows what lies behind), otherwise it paints the theme's background.
 */
@Composable
fun ThemedBox(
    asDialog: Boolean,
    content: @Composable () -> Unit,
) {
    // Called with its default, so ThemedBox never uses dynamic colour.
    AppTheme {
        // Read inside AppTheme, so this is the scheme chosen there and not Material's default.
        val background = if (asDialog) Color.Transparent else MaterialTheme.colorScheme.background
        Box(Modifier.fillMaxSize().background(background)) {
            content()
        }
    }
}
