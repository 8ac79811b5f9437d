/*
 * Holds a composable lambda that wraps any given content in AppTheme.
 */
package app.initializers

import androidx.compose.runtime.Composable
import ui.theme.AppTheme

public val `lambda-1`: @Composable (@Composable () -> Unit) -> Unit =
    @Composable { content ->
      AppTheme(content = content)
    }
