/*
 * Activity helpers: lifecycle-bound flow collection, a long toast, a one-shot drawer-closed
 * callback, and intents that open the app's settings pages. Both collectors launch in
 * lifecycleScope, so they end when the activity is destroyed. Both use flowWithLifecycle, which
 * stops collecting when the lifecycle falls below the given state and collects the flow again when
 * it returns.
 */
package extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects from onCreate until onDestroy, restarting after a stop only if the activity is created
 * again.
 */
fun <T> AppCompatActivity.collectWhenCreated(flow: Flow<T>, block: suspend (T) -> Unit) {
    lifecycleScope.launch {
        flow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collect { block(it) }
    }
}

/**
 * One-shot events: each one is handled while the activity is at least STARTED; none is skipped
 * for a newer one.
 */
fun <T> AppCompatActivity.collectEvents(flow: Flow<T>, block: suspend (T) -> Unit) {
    lifecycleScope.launch {
        // Collects only between onStart and onStop.
        flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect { block(it) }
    }
}

fun displayMessage(activity: Activity, message: String) {
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}

/**
 * Runs action once, the next time the drawer has closed.
 */
fun DrawerLayout.doOnDrawerClosed(action: () -> Unit) {
    addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerClosed(drawerView: View) {
            // The listener is removed before action runs, so action fires once even if it opens
            // and closes the drawer again.
            removeDrawerListener(this)
            action()
        }
    })
}

/**
 * The exact-alarm page of the app (Android 12 and later).
 */
fun openAlarmPermissionSettings(activity: Activity) {
    // The package: uri points the settings page at this app rather than at the general list.
    activity.startActivity(
        Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + activity.packageName))
    )
}

/**
 * The system details page of the app, where its permissions can be managed.
 */
fun openAppSettings(activity: Activity) {
    activity.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
    )
}
