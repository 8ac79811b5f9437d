/*
 * Provides the outlined Paid icon as reusable composable slots. One lambda draws the icon in a
 * BoxScope, and a second places that same lambda inside IconPreviewHost.
 */
package app.rating

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Paid
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.ui.undo.IconPreviewHost

object IconComposables {
    private object PaidIconContent {
        @Composable
        fun BoxScope.renderIcon() {
            // With contentDescription set to null, accessibility services treat the icon as
            // decorative and do not announce it.
            Icon(
                imageVector = Icons.Outlined.Paid,
                contentDescription = null,
            )
        }
    }
    private object IconBoxContent {
        @Composable
        fun renderIconBox() {
            // Passes the public iconContent getter, so the host shows the same stored lambda that
            // callers get.
            IconPreviewHost(
                content = iconContent,
            )
        }
    }
    private val iconContentLambda: @Composable BoxScope.() -> Unit = { with(PaidIconContent) { renderIcon() } }
    private val iconBoxContentLambda: @Composable () -> Unit = { with(IconBoxContent) { this@with.renderIconBox() } }

    val iconContent: @Composable BoxScope.() -> Unit
        get() = iconContentLambda

    val iconBoxContent: @Composable () -> Unit
        get() = iconBoxContentLambda
}
