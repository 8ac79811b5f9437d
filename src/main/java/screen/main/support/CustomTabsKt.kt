/*
 * Opens web addresses in a Custom Tab built with default settings.
 */
package screen.main.support

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

fun openSaveLifeSite(context: Context) = openUrl(context, "https://savelife.in.ua/en/")

fun openUrl(context: Context, url: String) {
  // Uri.parse does not check the string, so any text yields a Uri.
  val uri = Uri.parse(url)
  val customTabsIntent = CustomTabsIntent.Builder().build()
  customTabsIntent.launchUrl(context, uri)
}
