package pro.lanrorio.shiftschedule.widgets.calendar.pro;

import analytics2.Analytics;

import app.schedule.selection.ObserveScheduleTeamList;

import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences;

/**
 * Each setter writes one activity field as given; call them before the activity reads those
 * fields.
 */
public final class ProCalendarWidgetSetupActivityInjections {
  public static void setScheduleRepository(ProCalendarWidgetSetupActivity activity, Analytics analytics) {
    activity.analytics = analytics;
  }

  /**
   * The dagger.Lazy wrapper is stored as is; no ObserveScheduleTeamList is obtained here.
   */
  public static void setRefreshHandler(ProCalendarWidgetSetupActivity activity, dagger.Lazy<ObserveScheduleTeamList> provider) {
    activity.observeScheduleTeamList = provider;
  }

  /**
   * Kept as a javax.inject.Provider wrapper, not an AppPreferences instance.
   */
  public static void setPreferencesProvider(ProCalendarWidgetSetupActivity activity, javax.inject.Provider<AppPreferences> provider) {
    activity.preferencesLazy = provider;
  }
}
