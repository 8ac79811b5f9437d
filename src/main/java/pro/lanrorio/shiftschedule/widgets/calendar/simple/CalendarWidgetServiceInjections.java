package pro.lanrorio.shiftschedule.widgets.calendar.simple;

public final class CalendarWidgetServiceInjections {
  /**
   * Stores the javax.inject.Provider wrapper itself in the calendarUpdater field.
   */
  public static void setRenderer(CalendarWidgetService service, javax.inject.Provider<SimpleCalendarWidgetRenderer> renderer) {
    service.calendarUpdater = renderer;
  }
}
