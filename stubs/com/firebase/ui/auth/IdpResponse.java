// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), whose sign-in back end is not served here: the sign-in flow ends at once, signed in as the local account of this device.
package com.firebase.ui.auth;

import android.content.Intent;

/** The result of a sign-in, carried as extras of the result intent. */
public class IdpResponse {
    private static final String EXTRA_PROVIDER_TYPE = "extra_idp_response_provider_type";
    private static final String EXTRA_NEW_USER = "extra_idp_response_new_user";

    private final String providerType;
    private final boolean newUser;

    IdpResponse(String providerType, boolean newUser) {
        this.providerType = providerType;
        this.newUser = newUser;
    }

    /** Null where the intent holds no response, as when the flow was left before its end. */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_PROVIDER_TYPE)) {
            return null;
        }
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_PROVIDER_TYPE), resultIntent.getBooleanExtra(EXTRA_NEW_USER, false));
    }

    Intent toIntent() {
        return new Intent().putExtra(EXTRA_PROVIDER_TYPE, providerType).putExtra(EXTRA_NEW_USER, newUser);
    }

    public String getProviderType() {
        return providerType;
    }

    public boolean isNewUser() {
        return newUser;
    }

    /** The local sign-in does not fail. */
    public FirebaseUiException getError() {
        // Always null in this stub; in FirebaseUI it holds the exception of a failed sign-in.
        return null;
    }
}
