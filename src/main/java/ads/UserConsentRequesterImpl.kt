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
        // A null status on success maps to Idle and any other status to Loaded; a failure carries
        // its throwable.
        return consentDialogProvider.showPrivacyFormIfRequired(activity = activity).fold(
            onSuccess = { status -> if(status == null) ConsentResult.Idle else ConsentResult.Loaded },
            onFailure = { t -> ConsentResult.Failed(t) }
        )
    }
}
