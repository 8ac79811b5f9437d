package pro.lanrorio.shiftschedule.utils.activities;

/**
 * Injects the fields of {@link SecondaryActivity}.
 */
public interface SecondaryActivityInjector {
  /**
   * Called once from SecondaryActivityBase.injectDependencies.
   */
  void injectSecondaryActivity(SecondaryActivity activity);
}
