/*
 * Static setters that write dependencies straight into CalendarWidgetSetupActivity's fields; each
 * assigns its argument with no checks, so a null is stored just as given.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.simple;

import analytics2.Analytics;

import app.schedule.selection.ObserveScheduleTeamList;

public final class CalendarWidgetSetupActivityInjections {
  public static void setScheduleRepository(CalendarWidgetSetupActivity activity, Analytics analytics) {
    activity.analytics = analytics;
  }

  /**
   * The dagger.Lazy wrapper is stored as is, not resolved.
   */
  public static void setRefreshHandler(CalendarWidgetSetupActivity activity, dagger.Lazy<ObserveScheduleTeamList> observeScheduleTeamList) {
    activity.observeScheduleTeamList = observeScheduleTeamList;
  }
}
