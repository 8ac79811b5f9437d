// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), whose sign-in back end is not served here: the sign-in flow ends at once, signed in as the local account of this device.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

/** Signs in and out through {@link FirebaseAuth}; no sign-in screen is shown. */
public final class AuthUI {
    private static AuthUI instance;

    private AuthUI() {
    }

    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** Signs in as the local account whatever the providers; the task is already complete. */
    public Task<AuthResult> silentSignIn(Context context, List<IdpConfig> configs) {
        FirebaseAuth.getInstance().signInLocalAccount();
        return Tasks.forResult(new AuthResult() {
        });
    }

    /**
     * Only FirebaseAuth signs out here, and the task is already complete, while the library also
     * signs out of the identity providers and the credential store and finishes later.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /** A sign-in provider; every one leads to the local account here. */
    public static final class IdpConfig {
        private IdpConfig() {
        }

        public abstract static class Builder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static final class EmailBuilder extends Builder {
        }

        public static final class GoogleBuilder extends Builder {
        }

        public static final class FacebookBuilder extends Builder {
        }
    }

    /** Builds the intent of {@link KickoffActivity}; the look it is given has no screen to go to. */
    public final class SignInIntentBuilder {
        private SignInIntentBuilder() {
        }

        /**
         * The providers are dropped here, while the library keeps them and offers each on its
         * sign-in screen.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enableCredentials, boolean enableHints) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public SignInIntentBuilder setPrivacyPolicyUrl(String privacyPolicyUrl) {
            return this;
        }

        /** Throws IllegalStateException where no FirebaseApp holds the application context. */
        public Intent build() {
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), KickoffActivity.class);
        }
    }
}
