package pro.lanrorio.shiftschedule.screen.onboarding;

/**
 * Injects the fields of {@link OnboardingPagerFragment}.
 */
public interface OnboardingFragmentInjector {
  /**
   * Called once per fragment from ComponentFragment.inject() on first attach.
   */
  void injectOnboardingPagerFragment(OnboardingPagerFragment fragment);
}
