/*
 * Contract for showing the privacy consent dialog from an Activity.
 */
package ads

import android.app.Activity

interface UserConsentRequester {

    suspend fun showConsentDialog(activity: Activity)

    suspend fun showConsentDialogIfRequired(activity: Activity): ConsentResult
}
