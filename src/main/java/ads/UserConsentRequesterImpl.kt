package ads

import android.app.Activity
import logging.Logger

class UserConsentRequesterImpl(
    private val logger: Logger,
    private val consentDialogProvider: ConsentForm,
) : UserConsentRequester {

    override suspend fun showConsentDialog(activity: Activity) {
        consentDialogProvider.showPrivacyForm(activity = activity)
    }

    override suspend fun showConsentDialogIfRequired(activity: Activity): ConsentResult {
        logger.e("showConsentDialogIfRequired")
        // A form that was shown or not needed maps to Idle, so the ads consent is checked again; a
        // failure carries its throwable.
        return consentDialogProvider.showPrivacyFormIfRequired(activity = activity).fold(
            onSuccess = { ConsentResult.Idle },
            onFailure = { t -> ConsentResult.Failed(t) }
        )
    }
}
