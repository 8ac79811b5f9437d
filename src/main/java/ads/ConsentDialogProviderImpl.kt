/*
 * Wraps the Google User Messaging Platform callback APIs in suspending functions.
 * showConsentDialog refreshes consent information for the activity, loads a form only when one is
 * available, and keeps it only when the consent status is REQUIRED. It then suspends while that
 * form is shown. reset does the same refresh and clears stored consent only when the refresh
 * succeeds.
 */
package ads

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import logging.Logger
import pro.lanrorio.shiftschedule.domain.ads.ConsentFormException

class ConsentDialogProviderImpl(
    private val context: Context,
    private val parameters: ConsentRequestParameters,
    private val logger: Logger,
) : ConsentDialogProvider {

    override suspend fun reset(activity: Activity) {
        // A failed refresh yields null here, so nothing is reset and no error reaches the caller.
        getConsentInformation(activity).getOrNull()?.reset()
    }

    override suspend fun showConsentDialog(activity: Activity): Result<Unit> {
        logger.e("showConsentDialog called")
        // A failed refresh ends the call early with that failure, and no form is loaded.
        val consentForm = getConsentInformation(activity).getOrElse {
            return Result.failure(it)
        }
        val isConsentFormAvailable = consentForm.isConsentFormAvailable
        logger.d("isConsentFormAvailable: $isConsentFormAvailable")
        val loadedForm = if (!isConsentFormAvailable) {
            null
        } else {
            try {
                // The form is loaded before the status check, so an available form is discarded
                // unless the status is REQUIRED. A load error is logged and also leaves no form,
                // and the call still succeeds.
                loadConsentForm().takeIf { consentForm.consentStatus == ConsentInformation.ConsentStatus.REQUIRED }
            } catch (error: Throwable) {
                logger.error("Load consent form failed", error)
                null
            }
        }
        if (loadedForm != null) {
            // Suspends until the form is dismissed. A dismissal error is thrown as
            // ConsentFormException rather than returned as a failed Result.
            suspendCoroutine { continuation ->
                loadedForm.show(activity) { formError ->
                    if (formError != null) {
                        continuation.resumeWithException(ConsentFormException(formError))
                    } else {
                        continuation.resume(Unit)
                    }
                }
            }
        }
        return Result.success(Unit)
    }

    // Request failures are delivered as a failed Result rather than thrown.
    private suspend fun getConsentInformation(activity: Activity): Result<ConsentInformation> {
        return suspendCoroutine { continuation ->
            val consentForm = UserMessagingPlatform.getConsentInformation(context)
            consentForm.requestConsentInfoUpdate(
                activity,
                parameters,
                { continuation.resume(Result.success(consentForm)) },
                { requestError -> continuation.resume(Result.failure(ConsentFormException(requestError))) }
            )
        }
    }

    private suspend fun loadConsentForm(): ConsentForm {
        return suspendCoroutine { continuation ->
            UserMessagingPlatform.loadConsentForm(
                context,
                { form -> continuation.resume(form) },
                { error -> continuation.resumeWithException(ConsentFormException(error)) }
            )
        }
    }
}
