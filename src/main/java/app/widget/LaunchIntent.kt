/*
 * Returns this app's own launch intent, or null if the package has none.
 */
package app.widget

import android.content.Context
import android.content.Intent

internal fun Context.getLaunchIntent(): Intent? {
    return packageManager.getLaunchIntentForPackage(packageName)
}
