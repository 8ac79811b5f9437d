/*
 * Contract for showing a consent dialog on an activity and resetting consent.
 */
package ads

import android.app.Activity

interface ConsentDialogProvider {

    suspend fun showConsentDialog(activity: Activity): Result<Unit>

    suspend fun reset(activity: Activity)
}
