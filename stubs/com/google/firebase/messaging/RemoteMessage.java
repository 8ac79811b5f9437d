// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not served here: a message's data, as FirebaseMessagingService hands it on.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    /**
     * Takes the data map here, where the Firebase class is built from a Bundle.
     */
    RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
