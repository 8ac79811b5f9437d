/*
 * Runs the promotion action on the hosting Activity, then calls onDismiss, showing a spinner only
 * if that work outlasts 400 ms.
 */
package ads.compose

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.promotion.ui.PromoEventActivity

@Composable
fun ShowAds(
    onDismiss: () -> Unit,
) {
    // Null when the context is not an Activity; then nothing is invoked and onDismiss is not
    // called.
    val activity = LocalContext.current as? Activity
    var isShowing by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // A child job, so the parent can wait out the delay concurrently and then check whether it
        // finished.
        val loadingJob = launch {
            activity?.run {
                PromoEventActivity.activityAction?.invoke(this)
                onDismiss()
            }
        }
        // Only show the progress indicator if loading takes longer than 400 ms
        delay(400)
        if (loadingJob.isActive)
            isShowing = true
        // Keeps the spinner until the action and onDismiss finish; a 1 s load shows it from about
        // 400 ms to 1 s.
        loadingJob.join()
        if (isShowing)
            isShowing = false
    }
    if (isShowing) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator()
        }
    }
}
