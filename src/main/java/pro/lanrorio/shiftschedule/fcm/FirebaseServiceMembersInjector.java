/*
 * Static setters that each write one dependency field on AppFirebaseMessagingService; they share
 * no state and can run in any order.
 */
package pro.lanrorio.shiftschedule.fcm;

import app.common2.AppDispatchers;

import logging.Logger;

import notifications.AppNotificationManager;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FirebaseServiceMembersInjector {
  public static void injectFirstDependency(AppFirebaseMessagingService instance,
      AppDispatchers appCoroutineDispatchers) {
    // Assigns the dispatchers directly, so a later call replaces the earlier value.
    instance.appCoroutineDispatchers = appCoroutineDispatchers;
  }

  // Stores the Provider itself; no Logger is created here.
  public static void injectSecondDependency(AppFirebaseMessagingService instance,
      Provider<Logger> appLogger) {
    instance.appLogger = appLogger;
  }

  public static void injectThirdDependency(AppFirebaseMessagingService instance,
      AppNotificationManager notificationManager) {
    // Assigns the notification manager field directly, with the same replace-on-repeat behavior.
    instance.notificationManager = notificationManager;
  }
}
