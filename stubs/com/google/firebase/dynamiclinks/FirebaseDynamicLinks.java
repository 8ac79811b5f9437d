// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), not served here: a "short" link is the long link built on this device, and a link resolves to the deep link in its own link parameter.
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

    /**
     * A long dynamic link carries its deep link in the "link" parameter, as the links built here do;
     * any other uri (or none) holds no pending link.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Uri link) {
        // A short link with no link parameter gives null here, where Firebase resolves it through
        // the service.
        String deepLink = link == null || link.isOpaque() ? null : link.getQueryParameter("link");
        return Tasks.forResult(deepLink == null ? null : new PendingDynamicLinkData(Uri.parse(deepLink)));
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
