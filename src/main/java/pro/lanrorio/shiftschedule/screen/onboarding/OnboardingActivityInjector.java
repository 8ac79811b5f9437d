package pro.lanrorio.shiftschedule.screen.onboarding;

/**
 * Injects the fields of {@link OnboardingActivity}.
 */
public interface OnboardingActivityInjector {
  /**
   * Called once per activity from OnboardingBaseActivity.injectDependencies.
   */
  void injectOnboardingActivity(OnboardingActivity activity);
}
