/*
 * Holds sample composable lambdas for the storage section. One renders showDeviceStatus as a whole
 * screen. The other shows a padded showSyncStatus badge with fixed values.
 */
package app.sync.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Sample content for the storage section composables.
 */
object StoragePreviews {

    object Storage {
        val PreviewScreen: @Composable () -> Unit = { showDeviceStatus() }

        val PreviewBadge: @Composable () -> Unit = {
            Box(modifier = Modifier.padding(16.dp)) {
                // isRegistered true with fixed strings shows the synced case, and the empty
                // onEvent ignores every event.
                showSyncStatus(
                    syncFrequencyMinutes = "30 min",
                    onEvent = {},
                    isRegistered = true,
                    lastSyncTime = "just now",
                )
            }
        }
    }
}
