/*
 * Interface through which a component injects a WeekWidgetService's dependencies.
 */
package pro.lanrorio.shiftschedule.widgets.week.one;

public interface WeekWidgetServiceInjector {
  void inject(WeekWidgetService weekWidgetService);
}
