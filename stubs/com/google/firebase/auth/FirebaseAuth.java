// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), not served here: one local account of this device, signed in and out on this device alone.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One account per application: nobody is signed in until the sign-in flow calls
 * {@link #signInLocalAccount()}. The account's uid, its creation time and the signed-in state are
 * kept in the preferences of the default FirebaseApp's application, so they outlast the process
 * (in memory only where no FirebaseApp holds a context, as on a plain JVM). Listeners hear the
 * state when added and on every sign-in and sign-out, on the calling thread.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    /** The application whose preferences keep the account; null on a plain JVM. */
    private final Context context;
    private final SharedPreferences store;
    private final Map<String, String> memory = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private FirebaseAuth(Context context) {
        this.context = context;
        store = context == null ? null : context.getSharedPreferences("firebase-auth", Context.MODE_PRIVATE);
        if (store != null && store.getBoolean("signedIn", false)) {
            currentUser = localAccount();
        }
    }

    /** A new application (as each test gets) has an account of its own, with nobody signed in. */
    public static synchronized FirebaseAuth getInstance() {
        Context context = applicationContext();
        // Contexts are compared by identity, so a new application gets a fresh instance and drops
        // the old instance's listeners and current user.
        if (instance == null || instance.context != context) {
            instance = new FirebaseAuth(context);
        }
        return instance;
    }

    private static Context applicationContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException noApp) {
            return null;
        }
    }

    /**
     * Returns the stored value if one exists, else keeps and returns fresh, so uid and creation
     * time are fixed by the first call and later fresh values are thrown away.
     */
    private synchronized String stored(String key, String fresh) {
        if (store == null) {
            memory.putIfAbsent(key, fresh);
            return memory.get(key);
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

    /** This device's account; made by its first sign-in, which is the creation time it keeps. */
    private FirebaseUser localAccount() {
        long now = System.currentTimeMillis();
        String uid = stored("uid", UUID.randomUUID().toString().replace("-", ""));
        // First sign-in at now 1000 stores created 1000 and returns 1000 for both timestamps, so
        // the sign-in flow sees a new user; a later sign-in at 5000 reads created 1000 and gets
        // last sign-in 5000.
        return new LocalAccount(uid, Long.parseLong(stored("created", String.valueOf(now))), now);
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
        currentUser = localAccount();
        remember(true);
        notifyListeners();
        return currentUser;
    }

    /** Test hook: signs in the account of another install (another device), to play a second user. */
    public FirebaseUser signInOtherDeviceAccount(String uid) {
        // Does not call remember, so the stored signed-in flag and the device account stay as they
        // were and come back with a new instance.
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
