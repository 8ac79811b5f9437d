// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), whose sign-in back end is not served here: the sign-in flow ends at once, signed in as the local account of this device.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseUserMetadata;

/** Signs in as the local account, returns RESULT_OK with an {@link IdpResponse} and finishes. */
public class KickoffActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUser user = FirebaseAuth.getInstance().signInLocalAccount();
        // Only the account's first sign-in, which made it, makes a new user.
        FirebaseUserMetadata account = user.getMetadata();
        // Both timestamps share one now only on the first sign-in; FirebaseUI gets this flag from
        // the backend.
        boolean newUser = account.getCreationTimestamp() == account.getLastSignInTimestamp();
        setResult(RESULT_OK, new IdpResponse(user.getProviderId(), newUser).toIntent());
        finish();
    }
}
