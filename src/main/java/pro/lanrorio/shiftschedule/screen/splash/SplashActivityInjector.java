package pro.lanrorio.shiftschedule.screen.splash;

/**
 * Injects the fields of {@link SingInActivity}.
 */
public interface SplashActivityInjector {
  /**
   * Called once from SplashBaseActivity.injectDependencies when a context becomes available.
   */
  void injectSingInActivity(SingInActivity activity);
}
