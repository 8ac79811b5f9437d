package pro.lanrorio.shiftschedule.utils.activities;

/**
 * Injects the fields of {@link SecondaryNoToolbarActivity}.
 */
public interface SecondaryNoToolbarActivityInjector {
  /**
   * Called once from SecondaryNoToolbarActivityBase.injectDependencies.
   */
  void injectSecondaryNoToolbarActivity(SecondaryNoToolbarActivity activity);
}
