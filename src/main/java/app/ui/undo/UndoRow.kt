package app.ui.undo

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.reminder.AppStrings
import app.model.reminder.DimensionRes

/**
 * 실행취소 관련 UI를 출력함. 실행취소 버튼을 출력하고, 추가 내용은 content로 출력함
 *
 * @param enabled 실행취소 버튼을 활성화/비활성화 시킴
 * @param onUndo 실행취소 버튼 클릭 시 동작
 * @param content 별도로 추가할 내용
 */
@Composable
fun UndoRow(
    enabled: Boolean,
    onUndo: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit = UndoComposables.rowContent,
) {
    // Padding comes after horizontalScroll, so it sits inside the scroll area and scrolls with the
    // buttons. The Absolute spacing is not mirrored in right-to-left layouts, so the undo button
    // stays leftmost.
    Row(
        modifier = modifier
            .horizontalScroll(
                rememberScrollState()
            )
            .padding(
                horizontal = 16.dp
            ),
        horizontalArrangement = Arrangement.Absolute.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 실행취소 버튼
        OutlinedIconButton(
            text = stringResource(id = AppStrings.undo),
            icon = DimensionRes.ic_undo,
            enabled = enabled,
            onClick = onUndo,
        )

        // 추가 내용
        content()
    }
}
