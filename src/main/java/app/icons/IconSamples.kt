package app.icons

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.ui.undo.IconPreviewHost

/**
 * Composable lambdas showing the AccessTime Material icon and a preview
 * that hosts it in [IconPreviewHost].
 */
object IconSamples {

    /**
     * iconContent is read only when this lambda runs, after the object has initialized, so
     * declaring it below is fine.
     */
    val previewContent: @Composable () -> Unit = {
        IconPreviewHost(
            content = iconContent,
        )
    }

    /**
     * A null contentDescription makes accessibility services treat the icon as decorative and skip
     * it.
     */
    val iconContent: @Composable BoxScope.() -> Unit = {
        Icon(
            Icons.Default.AccessTime,
            contentDescription = null
        )
    }
}
