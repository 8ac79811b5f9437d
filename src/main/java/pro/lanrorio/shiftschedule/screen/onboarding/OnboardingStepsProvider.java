/*
 * A Dagger factory for the AppFeatureItem list, taken from OnboardingFactory.getFeatures(). The
 * factory is fetched from its provider on each get().
 */
package pro.lanrorio.shiftschedule.screen.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class OnboardingStepsProvider implements Factory<List<AppFeatureItem>> {
  private final Provider<OnboardingFactory> factoryProvider;

  public OnboardingStepsProvider(Provider<OnboardingFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public List<AppFeatureItem> get() {
    return provideOnboardingSteps(factoryProvider.get());
  }

  public static OnboardingStepsProvider create(Provider<OnboardingFactory> factoryProvider) {
    return new OnboardingStepsProvider(factoryProvider);
  }

  public static List<AppFeatureItem> provideOnboardingSteps(OnboardingFactory factory) {
    // Throws instead of returning a null list.
    return Preconditions.checkNotNullFromProvides(factory.getFeatures());
  }
}
