/*
 * Assigns the lazy WeekWidgetUpdater holder directly to a WeekWidgetService's updater field.
 */
package pro.lanrorio.shiftschedule.widgets.week.one;

import dagger.Lazy;

public final class WeekWidgetServiceFieldInjector {
  public static void inject(WeekWidgetService instance,
      Lazy<WeekWidgetUpdater> updaterProvider) {
    instance.updater = updaterProvider;
  }
}
