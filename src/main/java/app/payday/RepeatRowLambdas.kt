/*
 * Keeps two stored Compose slots: a lazy-list item that is only a 32 dp vertical gap, and row
 * content for a delete action.
 */
package app.payday

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object RepeatRowLambdas {

    internal val itemLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(32.dp))
    }

    internal val rowLambda: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.Delete, contentDescription = stringResource(ResourceIds.delete))
        Spacer(Modifier.width(8.dp))
        Text(stringResource(ResourceIds.delete))
    }
}
