/*
 * Shows the app status screen and, when it reports a permission type, opens the matching system
 * settings page from the current Activity. Notification and battery optimization pages go through
 * shared extension functions, while the exact alarm and overlay pages are built here from Settings
 * intents. The composable needs an Activity as its LocalContext.
 */
package app.settings3

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.common.ext.openBatteryOptimizationSettings
import app.common.ext.openNotificationSettings
import app.permissions.ui.AppStatusScreen
import app.permissions.ui.PermissionType

@Composable
fun PermissionsPanel(modifier: Modifier) {
    val friendlyActivity =  LocalContext.current as Activity
    AppStatusScreen(modifier){
        handlePermissionRequest(friendlyActivity, it)
    }
}

private fun handlePermissionRequest(
    friendlyActivity: Activity,
    permissionType: PermissionType
) {
    when (permissionType) {
        PermissionType.NOTIFICATIONS -> openNotificationSettings(friendlyActivity)
        PermissionType.BACKGROUND -> openBatteryOptimizationSettings(friendlyActivity)
        PermissionType.EXACT_ALARM -> openExactAlarmSettings(friendlyActivity)
        PermissionType.OVERLAY -> openOverlaySettings(friendlyActivity)
    }
}

fun openOverlaySettings(friendlyActivity: Activity) {
    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
    // Below Android 11 the intent carries a package: URI for this app; from R on it is sent
    // without a data URI.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        val uri = Uri.parse("package:" + friendlyActivity.applicationContext.packageName)
        intent.setData(uri)
    }
    friendlyActivity.startActivity(intent)
}

private fun openExactAlarmSettings(friendlyActivity: Activity) {
    // ACTION_REQUEST_SCHEDULE_EXACT_ALARM exists only from Android 12, so on older versions
    // nothing is started.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        friendlyActivity.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
    }
}
