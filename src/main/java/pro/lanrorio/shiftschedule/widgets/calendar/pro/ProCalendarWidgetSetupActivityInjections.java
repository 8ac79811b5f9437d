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
   * The p8.a_2 wrapper is stored as is; no ObserveScheduleTeamList is obtained here.
   */
  public static void setRefreshHandler(ProCalendarWidgetSetupActivity activity, p8.a_2<ObserveScheduleTeamList> provider) {
    activity.scheduleTeamListProvider = provider;
  }

  /**
   * Kept as a u7.a_2 wrapper, not an AppPreferences instance.
   */
  public static void setPreferencesProvider(ProCalendarWidgetSetupActivity activity, u7.a_2<AppPreferences> provider) {
    activity.preferencesLazy = provider;
  }
}
