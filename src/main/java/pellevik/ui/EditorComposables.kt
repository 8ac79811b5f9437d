/*
 * Provides shared composable lambdas for a note icon: one draws the icon inside a BoxScope, and
 * the other hands that drawing to IconPreviewHost.
 */
package pellevik.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings
import app.model.reminder.DimensionRes
import app.ui.undo.IconPreviewHost

/**
 * Общие Composable-лямбды для иконки пункта заметки.
 */
object EditorComposables {

    /**
     * Needs a BoxScope receiver, so sheetContent passes it to IconPreviewHost as content instead
     * of calling it directly.
     */
    val iconContent: @Composable BoxScope.() -> Unit = {
        Icon(
            painter = painterResource(DimensionRes.icNote),
            contentDescription = stringResource(AppStrings.note),
        )
    }

    /** Иконка пункта заметки. */
    val sheetContent: @Composable () -> Unit = {
        IconPreviewHost(content = iconContent)
    }
}
