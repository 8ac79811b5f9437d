/*
 * Holds shared composable lambdas for UndoRow: an empty default content slot, and previews of a
 * disabled undo row, shown bare and on a Surface.
 */
package app.ui.undo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

object UndoComposables{
    /**
     * 아무 컨텐트도 출력하지 않음
     */
    val rowContent: @Composable RowScope.() -> Unit = {
    }

    val rowPreview: @Composable () -> Unit = {
        UndoRow(
            enabled = false,
            onUndo = {}
        )
    }

    val surfacePreview: @Composable () -> Unit = {
        // 미리보기용 Surface 배경
        Surface {
            rowPreview()
        }
    }
}
