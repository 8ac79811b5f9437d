/*
 * Static setters that write the adapter and an analytics Provider into an
 * OnboardingPagerFragment's fields, one field per call.
 */
package pro.lanrorio.shiftschedule.screen.onboarding;

import analytics2.Analytics;

import javax.inject.Provider;

public final class OnboardingFieldInjector {
  public static void setAdapter(OnboardingPagerFragment instance, OnboardingAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void setAnalyticsProvider(OnboardingPagerFragment instance, Provider<Analytics> analyticsProvider) {
    instance.analyticsProvider = analyticsProvider;
  }
}
