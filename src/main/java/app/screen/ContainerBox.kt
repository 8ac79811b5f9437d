package app.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.lazy.PurchaseScreen

@Composable
fun ContainerBox(modifier: Modifier) {
    // The modifier sizes only the Box, and the billing content gets none.
    Box(modifier = modifier) {
        // Events from the billing content are not handled here.
        PurchaseScreen { }
    }
}
