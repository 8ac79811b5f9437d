/*
 * Shows the privacy consent form, either every time or only when required.
 */
package ads

import android.app.Activity

interface ConsentForm {

  suspend fun showPrivacyFormIfRequired(activity: Activity): Result<Unit>

  suspend fun showPrivacyForm(activity: Activity)
}
