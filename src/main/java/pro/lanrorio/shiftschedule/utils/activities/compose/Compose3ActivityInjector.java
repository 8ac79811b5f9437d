package pro.lanrorio.shiftschedule.utils.activities.compose;

/**
 * Injects the fields of {@link Compose3Activity}.
 */
public interface Compose3ActivityInjector {
  /**
   * Called once from Compose3ActivityBase.injectDependencies.
   */
  void injectCompose3Activity(Compose3Activity activity);
}
