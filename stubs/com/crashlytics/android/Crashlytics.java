// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics), not served here: records reported exceptions to android.util.Log only.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal", throwable);
    }
}
