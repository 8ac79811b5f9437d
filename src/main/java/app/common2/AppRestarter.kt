/*
 * Restarts the app process through ProcessPhoenix with the package's launcher intent, adding the
 * given bundle as extras only when that intent exists.
 */
package app.common2

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.jakewharton.processphoenix.ProcessPhoenix

object AppRestarter {

    fun restartApp(context: Context, bundle: Bundle = bundleOf()) {

        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)

        intent?.putExtras(bundle)

        ProcessPhoenix.triggerRebirth(context, intent)
    }


}
