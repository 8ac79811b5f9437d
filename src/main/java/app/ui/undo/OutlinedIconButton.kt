/*
 * Draws an outlined button with an icon followed by a one-line label, passing click, enabled state
 * and modifier straight to OutlinedButton.
 */
package app.ui.undo

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * 아웃라인 버튼. 아이콘과 텍스트 같이 출력함
 */
@androidx.compose.runtime.Composable
fun OutlinedIconButton(
    text: String,
    @androidx.annotation.DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    OutlinedButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        // The label text also serves as the icon's content description, and the 8 dp end padding
        // separates the icon from the label.
        Icon(
            painter = painterResource(icon),
            contentDescription = text,
            modifier = androidx.compose.ui.Modifier.padding(
                end = 8.dp
            )
        )
        // A label that overflows ends in an ellipsis instead of wrapping.
        Text(
            text = text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
