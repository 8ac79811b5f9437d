/*
 * Keeps one composable lambda that draws the back arrow, auto-mirrored for right-to-left layouts,
 * with R.string.back as its content description.
 */
package app.settings3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import pro.lanrorio.shiftschedule.R

object BackIconHolder {
    val backIcon: @Composable () -> Unit = { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) }
}
