/*
 * A Dagger factory that builds an OnboardingAdapter by passing a list of AppFeatureItem steps to
 * OnboardingFactory.createAdapter. Both inputs are read from their providers on each get(), and a
 * null adapter is rejected.
 */
package pro.lanrorio.shiftschedule.screen.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class OnboardingStepProvider implements Factory<OnboardingAdapter> {
  private final Provider<OnboardingFactory> factoryProvider;

  private final Provider<List<AppFeatureItem>> stepsProvider;

  public OnboardingStepProvider(Provider<OnboardingFactory> factoryProvider,
      Provider<List<AppFeatureItem>> stepsProvider) {
    this.factoryProvider = factoryProvider;
    this.stepsProvider = stepsProvider;
  }

  @Override
  public OnboardingAdapter get() {
    return provideOnboardingStep(factoryProvider.get(), stepsProvider.get());
  }

  public static OnboardingStepProvider create(Provider<OnboardingFactory> factoryProvider,
      Provider<List<AppFeatureItem>> stepsProvider) {
    return new OnboardingStepProvider(factoryProvider, stepsProvider);
  }

  public static OnboardingAdapter provideOnboardingStep(OnboardingFactory factory,
      List<AppFeatureItem> steps) {
    // checkNotNullFromProvides throws if createAdapter returns null, so a null adapter is never
    // handed out.
    return Preconditions.checkNotNullFromProvides(factory.createAdapter(steps));
  }
}
