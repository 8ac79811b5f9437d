/*
 * injectActivity's cast throws unless the activity component implements this.
 */
package pro.lanrorio.shiftschedule.widgets.week.compare;

public interface MivoLioWidgetSetupActivityInjector {
  void injectSetupActivity(MivoLioWidgetSetupActivity activity);
}
