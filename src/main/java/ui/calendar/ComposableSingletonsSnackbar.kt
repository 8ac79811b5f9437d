/*
 * Stores one snackbar host composable in a singleton, returned unchanged by `getSnackbar`.
 */
package ui.calendar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsSnackbar {

    /**
     * The Box fills the screen with 100 dp of top padding. The snackbar's own TopCenter alignment
     * overrides the Box's TopStart default, so the snackbar appears centred, 100 dp below the top.
     */
    val snackbarLambda: @Composable (SnackbarData) -> Unit = @Composable { snackbarData ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 100.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Snackbar(
                snackbarData = snackbarData,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }

    fun getSnackbar(): @Composable (SnackbarData) -> Unit {
        return snackbarLambda
    }
}
