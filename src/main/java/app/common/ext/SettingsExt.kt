/*
 * Opens system settings pages and links by building an Intent and starting it from the given
 * activity or context.
 */
package app.common.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * From Android 8 (O) the app's own notification page opens; before that, the app details page.
 */
fun openNotificationSettings(activity: Activity) {
    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // EXTRA_APP_PACKAGE tells the notification page which app's settings to show.
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
    } else {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
    }
    activity.startActivity(intent)
}

/**
 * Opens the list where battery optimization can be turned off for the app.
 */
fun openBatteryOptimizationSettings(activity: Activity) {
    // No package is passed, so the whole list opens and the user has to find the app in it.
    activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
}

/**
 * Opens url (http or market:) in whatever app handles it; outside an activity a new task is
 * started.
 */
fun openLink(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Starting an activity from a non-Activity context, such as the application or a service,
    // requires FLAG_ACTIVITY_NEW_TASK; an Activity keeps the link in its own task.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
