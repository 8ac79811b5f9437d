/*
 * Answers directly from the app-wide AppCompat night mode when that mode is forced on or off.
 */
package app.common2

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

object ThemeUtils {

    fun isDarkTheme(context: Context): Boolean {
        val nightMode = AppCompatDelegate.getDefaultNightMode()
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) { // Если тема приложения темная
            return true
        } else if (nightMode == AppCompatDelegate.MODE_NIGHT_NO) { // Если тема приложения светлая
            return false
        }
        // Any other mode, such as following the system, falls back to the night bits of the
        // context's uiMode.
        return (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
}
