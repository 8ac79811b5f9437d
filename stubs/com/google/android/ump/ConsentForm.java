// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform), not served here: consent is not required.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
  void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

  interface OnConsentFormDismissedListener {
    void onConsentFormDismissed(FormError formError);
  }
}
