/*
 * Interface through which a component injects a WeekWidgetProvider's dependencies.
 */
package pro.lanrorio.shiftschedule.widgets.week.one;

public interface WeekWidgetProviderInjector {
  void inject(WeekWidgetProvider weekWidgetProvider);
}
