/*
 * Shared label lambda showing the R.string.done text with 8 dp horizontal padding; its RowScope
 * receiver lets ConfirmTextButton pass it directly as TextButton content.
 */
package app.settings3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import pro.lanrorio.shiftschedule.R

object TextLabelHolder {
    val textLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.done),
            modifier = Modifier.padding(horizontal = 8.dp)
        )
    }
}
