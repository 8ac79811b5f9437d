/*
 * Sets WeekWidgetSetupActivity's injected fields directly, one static method per field. The team
 * list and the preferences are stored as Providers, so each get call on them resolves a value,
 * while the Analytics object is stored as given.
 */
package pro.lanrorio.shiftschedule.widgets.week.one;

import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences;

import analytics2.Analytics;
import javax.inject.Provider;
import app.schedule.selection.ObserveScheduleTeamList;

public final class WeekWidgetSetupActivityFieldInjector {
  public static void injectObserveScheduleTeamList(WeekWidgetSetupActivity instance,
      Provider<ObserveScheduleTeamList> observeScheduleTeamListProvider) {
    instance.observeScheduleTeamList = observeScheduleTeamListProvider;
  }

  public static void injectPreferences(WeekWidgetSetupActivity instance,
      Provider<AppPreferences> preferencesProvider) {
    instance.preferences = preferencesProvider;
  }

  public static void injectAnalytic(WeekWidgetSetupActivity instance, Analytics analyticProvider) {
    instance.analytic = analyticProvider;
  }
}
