// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), not served here: no link is ever resolved, and a "short" link is the long link built on this device.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;

    private FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    /** No link service answers here, so there is never a pending link. */
    public Task<PendingDynamicLinkData> getDynamicLink(Uri link) {
        return Tasks.forResult(null);
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
