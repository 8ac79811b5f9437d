package app.ui.undo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Icon slot of a shift editor row: centres the content in a 24dp box.
 */
@Composable
fun IconPreviewHost(content: @Composable BoxScope.() -> Unit) {
    Box(Modifier.size(24.dp), contentAlignment = Alignment.Center, content = content)
}
