/*
 * Shared lazy-list item content for the picker screens: a full-width 1dp line in the theme's
 * outlineVariant colour, and a 24dp vertical gap.
 */
package app.calendar.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object PickerComposables {
    /**
     * Kept as a lambda value so it can be passed straight in as an item's content, e.g.
     * item(content = dividerItem).
     */
    val dividerItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(MaterialTheme.colorScheme.outlineVariant)
        )
    }
    val spacerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(24.dp)) }
}
