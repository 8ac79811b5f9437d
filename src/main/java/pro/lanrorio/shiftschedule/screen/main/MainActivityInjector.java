/*
 * Component contract that MainActivityBase.inject() calls to fill a MainActivity's fields.
 */
package pro.lanrorio.shiftschedule.screen.main;

public interface MainActivityInjector {
  void inject(MainActivity mainActivity);
}
