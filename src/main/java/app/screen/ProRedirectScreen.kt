/*
 * Shows the storage options screen in a vertically scrollable layout and turns its two toggle
 * actions into activity navigation. OpenPro starts MainActivity with PATH set to get_pro and
 * finishes only the current activity. SignIn starts SingInActivity with EXT_LOGIN set to true and
 * finishes every activity in the task affinity.
 */
package app.screen

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.sync.ui.StorageOptionsScreen
import feature.toggle.ToggleAction
import pro.lanrorio.shiftschedule.screen.main.MainActivity
import pro.lanrorio.shiftschedule.screen.splash.SingInActivity

@Composable
fun ProRedirectScreen(modifier: Modifier) {
    // The cast throws if this composable is hosted outside an Activity, which the navigation needs
    // so it can call finish and finishAffinity.
    val context = LocalContext.current as Activity
    val scrollableModifier = modifier.verticalScroll(rememberScrollState())
    StorageOptionsScreen(scrollableModifier) { onAction(context, it) }
}

private fun onAction(
    context: Activity,
    action: ToggleAction,
) {
    when (action) {
        ToggleAction.OpenPro -> openMainWithProPath(context)
        ToggleAction.SignIn -> openSignIn(context)
    }
}

private fun openSignIn(context: Activity) {
    Intent(context, SingInActivity::class.java).apply {
        putExtra("EXT_LOGIN", true)
        context.startActivity(this)
        context.finishAffinity()
    }
}

private fun openMainWithProPath(context: Activity) {
    Intent(context, MainActivity::class.java).apply {
        putExtra("PATH", "get_pro")
        context.startActivity(this)
        context.finish()
    }
}
