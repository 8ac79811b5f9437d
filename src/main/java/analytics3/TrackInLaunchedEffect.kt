package analytics3

import analytics2.Event
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.logging.LocalAnalytics

// Tracks the event each time the key changes.
@Composable
fun TrackInLaunchedEffect(
    key: Boolean = true,
    screenShownEvent: () -> Event
) {
    val analytics = LocalAnalytics.current

    // Restarts only when key changes, so recomposition alone never re-sends the event.
    LaunchedEffect(key) {
        analytics.track(screenShownEvent())
    }
}
