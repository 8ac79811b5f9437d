package pro.lanrorio.shiftschedule.widgets.week.one;

import app.di.lazy.Lazy;

public final class WeekWidgetServiceFieldInjector {
  public static void inject(WeekWidgetService instance,
      Lazy<WeekWidgetUpdater> updaterProvider) {
    // Stores the Lazy itself, so no WeekWidgetUpdater is obtained here.
    instance.updaterProvider = updaterProvider;
  }
}
