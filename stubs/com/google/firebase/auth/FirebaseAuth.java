// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), not served here: one local account of this device, signed in and out on this device alone.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;

import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nobody is signed in until the sign-in flow calls {@link #signInLocalAccount()}. Where the app's
 * context is known, the account's uid and the signed-in state are kept in the app's preferences,
 * so they outlast the process; otherwise they last as long as it. Listeners hear the state when
 * added and on every sign-in and sign-out, on the calling thread.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private SharedPreferences store = openStore();
    private String uid = stored("uid", UUID.randomUUID().toString().replace("-", ""));
    private long creationTimestamp = Long.parseLong(stored("created", String.valueOf(System.currentTimeMillis())));
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
            if (instance.store != null && instance.store.getBoolean("signedIn", false)) {
                instance.currentUser = new LocalAccount(instance.uid, instance.creationTimestamp, System.currentTimeMillis());
            }
        }
        return instance;
    }

    private static SharedPreferences openStore() {
        try {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            return context.getSharedPreferences("firebase-auth", Context.MODE_PRIVATE);
        } catch (IllegalStateException noApp) {
            return null;
        }
    }

    private String stored(String key, String fresh) {
        if (store == null) {
            return fresh;
        }
        if (!store.contains(key)) {
            store.edit().putString(key, fresh).apply();
        }
        return store.getString(key, fresh);
    }

    private void remember(boolean signedIn) {
        if (store != null) {
            store.edit().putBoolean("signedIn", signedIn).apply();
        }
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
        if (store == null && (store = openStore()) != null) {
            // Made before the app's context was known: the account is the one its preferences keep.
            uid = stored("uid", uid);
            creationTimestamp = Long.parseLong(stored("created", String.valueOf(creationTimestamp)));
        }
        currentUser = new LocalAccount(uid, creationTimestamp, System.currentTimeMillis());
        remember(true);
        notifyListeners();
        return currentUser;
    }

    /** Test hook: signs in the account of another install (another device), to play a second user. */
    public FirebaseUser signInOtherDeviceAccount(String uid) {
        currentUser = new LocalAccount(uid, System.currentTimeMillis(), System.currentTimeMillis());
        notifyListeners();
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
        remember(false);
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
