// Stand-in for the Facebook SDK (com.facebook.android:facebook-core), an analytics service that runs only with the maker's app id: app activation is written to the log only.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public final class AppEventsLogger {
  private AppEventsLogger() {}

  public static void activateApp(Application application) {
    Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
  }
}
