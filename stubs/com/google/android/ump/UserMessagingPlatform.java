// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform), not served here: consent is not required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * No consent form exists here. An info update always succeeds and finds consent NOT_REQUIRED with
 * no form available; loading a form fails.
 */
public final class UserMessagingPlatform {
  private static final LocalConsentInformation consentInformation = new LocalConsentInformation();

  private UserMessagingPlatform() {}

  public static ConsentInformation getConsentInformation(Context context) {
    return consentInformation;
  }

  public static void loadConsentForm(Context context,
      OnConsentFormLoadSuccessListener successListener,
      OnConsentFormLoadFailureListener failureListener) {
    // Calls the failure listener before returning, on the caller's thread.
    failureListener.onConsentFormLoadFailure(new FormError(3, "No consent form here: consent is not required"));
  }

  public interface OnConsentFormLoadSuccessListener {
    void onConsentFormLoadSuccess(ConsentForm consentForm);
  }

  public interface OnConsentFormLoadFailureListener {
    void onConsentFormLoadFailure(FormError formError);
  }

  /** UNKNOWN until an info update, NOT_REQUIRED after it, UNKNOWN again after reset(). */
  private static final class LocalConsentInformation implements ConsentInformation {
    private int consentStatus = ConsentStatus.UNKNOWN;

    @Override
    public synchronized void requestConsentInfoUpdate(Activity activity,
        ConsentRequestParameters params,
        OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
        OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
      // Params are ignored and success is reported before this returns, so code right after the
      // call already sees NOT_REQUIRED.
      consentStatus = ConsentStatus.NOT_REQUIRED;
      onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess();
    }

    @Override
    public boolean isConsentFormAvailable() {
      return false;
    }

    @Override
    public synchronized int getConsentStatus() {
      return consentStatus;
    }

    @Override
    public synchronized void reset() {
      consentStatus = ConsentStatus.UNKNOWN;
    }
  }
}
