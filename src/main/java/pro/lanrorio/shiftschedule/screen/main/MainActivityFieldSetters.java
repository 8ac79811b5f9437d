/*
 * Static helpers that write injected values straight into MainActivity's package-visible fields.
 * Each method's name differs from what it stores: setDayProvider stores an Analytics provider and
 * setShiftProvider a Logger provider.
 */
package pro.lanrorio.shiftschedule.screen.main;

import ads.UserConsentRequester;

import androidx.lifecycle.LifecycleOwner;

import analytics2.Analytics;

public final class MainActivityFieldSetters {
  public static void setDayProvider(MainActivity activity,
      javax.inject.Provider<Analytics> analyticsProvider) {
    activity.analyticsProvider = analyticsProvider;
  }

  public static void setShiftProvider(MainActivity activity,
      javax.inject.Provider<logging.Logger> loggerProvider) {
    activity.logger = loggerProvider;
  }

  /**
   * The LifecycleOwner goes into lifecycleOwner.
   */
  public static void setViewModelStoreOwner(MainActivity activity, LifecycleOwner lifecycleOwner) {
    activity.lifecycleOwner = lifecycleOwner;
  }

  /**
   * The UserConsentRequester goes into userConsentRequester.
   */
  public static void setSavedStateRegistry(MainActivity activity,
      UserConsentRequester userConsentRequester) {
    activity.userConsentRequester = userConsentRequester;
  }
}
