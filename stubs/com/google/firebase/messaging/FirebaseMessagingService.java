// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not served here: a plain Service; no token arrives, and a message arrives only in a start intent of the messaging action, which nothing but a test sends.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseMessagingService extends Service {
    /** Nothing binds to it. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A start intent of the messaging action carries one message: its extras are the message's data. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Every extra becomes data here; Firebase leaves out its own keys, such as from
                // and those starting with google. or gcm.
                for (String key : extras.keySet()) {
                    data.put(key, String.valueOf(extras.get(key)));
                }
            }
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
