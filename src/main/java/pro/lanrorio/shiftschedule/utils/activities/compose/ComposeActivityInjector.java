package pro.lanrorio.shiftschedule.utils.activities.compose;

/**
 * Injects the fields of {@link ComposeActivity}.
 */
public interface ComposeActivityInjector {
  /**
   * Called once from ComposeActivityBase.injectDependencies.
   */
  void injectComposeActivity(ComposeActivity activity);
}
