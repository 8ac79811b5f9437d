/*
 * Delegates to ConsentDialogProvider: showPrivacyFormIfRequired returns the dialog's Result to the
 * caller, while showPrivacyForm calls reset before showConsentDialog and drops the Result.
 */
package ads

import android.app.Activity

/**
 * The privacy form through the UMP consent dialog: shown when consent is required, and again
 * after a reset when the user asks for it.
 */
class ConsentFormImpl(private val consentDialogProvider: ConsentDialogProvider) : ConsentForm {

    override suspend fun showPrivacyFormIfRequired(activity: Activity): Result<Unit> =
        consentDialogProvider.showConsentDialog(activity)

    override suspend fun showPrivacyForm(activity: Activity) {
        consentDialogProvider.reset(activity)
        consentDialogProvider.showConsentDialog(activity)
    }
}
