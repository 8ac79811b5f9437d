/*
 * Provides two reusable lazy-list item bodies: a divider drawn between a schedule's team rows and
 * a 24dp spacer drawn after its last team row.
 */
package selection

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Separator/spacer item definitions used after each team entry.
 */
internal object SelectionSeparators {
    /**
     * Kept as values in an object, so every separator item receives the same lambda instance.
     */
    val dividerItem: @androidx.compose.runtime.Composable LazyItemScope.() -> Unit = {
        Divider()
    }
    val spacerItem: @androidx.compose.runtime.Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(24.dp))
    }
}
