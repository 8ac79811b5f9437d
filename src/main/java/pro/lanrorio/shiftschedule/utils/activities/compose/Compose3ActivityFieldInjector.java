/*
 * Static setters that store Lazy wrappers for analytics, the logger and AppPreferences into a
 * Compose3Activity's fields. Dagger's Lazy creates each value only on its first get().
 */
package pro.lanrorio.shiftschedule.utils.activities.compose;

import analytics2.Analytics;
import logging.Logger;
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences;

import dagger.Lazy;

public final class Compose3ActivityFieldInjector {
  public static void setLazyAnalytics(Compose3Activity instance, Lazy<Analytics> analytics) {
    instance.analytics = analytics;
  }

  public static void setLazyLogger(Compose3Activity instance, Lazy<Logger> logger) {
    instance.logger = logger;
  }

  public static void setLazyPreferences(Compose3Activity instance,
      Lazy<AppPreferences> appPreferences2) {
    instance.appPreferences2 = appPreferences2;
  }
}
