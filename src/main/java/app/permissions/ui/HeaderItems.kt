/*
 * Keeps the permission list's header as a composable lambda with a LazyItemScope receiver, so it
 * fits a lazy list's item content directly.
 */
package app.permissions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import pro.lanrorio.shiftschedule.R

object HeaderItems {
    internal val header: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.permissions_header), style = MaterialTheme.typography.bodyMedium)
    }
}
