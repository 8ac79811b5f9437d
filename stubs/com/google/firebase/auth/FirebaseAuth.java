// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), not served here: one local account of this device, signed in and out on this device alone.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Parcel;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nobody is signed in until the sign-in flow calls {@link #signInLocalAccount()}; the account's
 * uid stays the same for the life of the process. Listeners hear the state when added and on
 * every sign-in and sign-out, on the calling thread.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final String uid = UUID.randomUUID().toString().replace("-", "");
    private final long creationTimestamp = System.currentTimeMillis();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** Signs in as this device's account; called by the sign-in flow's stand-in. */
    public FirebaseUser signInLocalAccount() {
        currentUser = new LocalAccount(uid, creationTimestamp, System.currentTimeMillis());
        notifyListeners();
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            listener.onAuthStateChanged(this);
        }
    }

    private static final class LocalAccount extends FirebaseUser implements FirebaseUserMetadata {
        private final String uid;
        private final long creationTimestamp;
        private final long lastSignInTimestamp;

        LocalAccount(String uid, long creationTimestamp, long lastSignInTimestamp) {
            this.uid = uid;
            this.creationTimestamp = creationTimestamp;
            this.lastSignInTimestamp = lastSignInTimestamp;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public String getProviderId() {
            return "firebase";
        }

        @Override
        public String getDisplayName() {
            return "Device account";
        }

        @Override
        public Uri getPhotoUrl() {
            return null;
        }

        @Override
        public String getEmail() {
            return null;
        }

        @Override
        public String getPhoneNumber() {
            return null;
        }

        @Override
        public boolean isEmailVerified() {
            return false;
        }

        @Override
        public boolean isAnonymous() {
            return false;
        }

        @Override
        public FirebaseUserMetadata getMetadata() {
            return this;
        }

        @Override
        public long getCreationTimestamp() {
            return creationTimestamp;
        }

        @Override
        public long getLastSignInTimestamp() {
            return lastSignInTimestamp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(creationTimestamp);
            dest.writeLong(lastSignInTimestamp);
        }
    }
}
