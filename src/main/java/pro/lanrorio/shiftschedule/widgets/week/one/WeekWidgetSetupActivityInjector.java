/*
 * Interface through which a component injects a WeekWidgetSetupActivity's dependencies.
 */
package pro.lanrorio.shiftschedule.widgets.week.one;

public interface WeekWidgetSetupActivityInjector {
  void inject(WeekWidgetSetupActivity weekWidgetSetupActivity);
}
