/*
 * A static setter that stores an analytics Provider into an OnboardingActivity's analyticsProvider
 * field.
 */
package pro.lanrorio.shiftschedule.screen.onboarding;

import analytics2.Analytics;

import javax.inject.Provider;

public final class OnboardingActivityFieldInjector {
  public static void setAnalyticsProvider(OnboardingActivity instance,
      Provider<Analytics> analyticsProvider) {
    instance.analyticsProvider = analyticsProvider;
  }
}
