// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), whose sign-in back end is not served here: the sign-in flow ends at once, signed in as the local account of this device.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

/** Signs in as the local account, returns RESULT_OK with an {@link IdpResponse} and finishes. */
public class KickoffActivity extends Activity {
    private static boolean signedInBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String providerType = FirebaseAuth.getInstance().signInLocalAccount().getProviderId();
        // The account lives as long as the process, so only its first sign-in makes a new user.
        setResult(RESULT_OK, new IdpResponse(providerType, !signedInBefore).toIntent());
        signedInBefore = true;
        finish();
    }
}
