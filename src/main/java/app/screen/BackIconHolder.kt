/*
 * Holds one shared composable lambda that draws the filled back-arrow icon labelled Back.
 */
package app.screen

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

object BackIconHolder {
    val backIcon: @Composable () -> Unit = { Icon(Icons.Filled.ArrowBack, "Back") }
}
