package pro.lanrorio.shiftschedule.widgets.calendar.simple;

public final class CalendarWidgetServiceInjections {
  /**
   * Stores the u7.a_2 wrapper itself in the calendarUpdater field.
   */
  public static void setRenderer(CalendarWidgetService service, u7.a_2<SimpleCalendarWidgetRenderer> renderer) {
    service.calendarUpdater = renderer;
  }
}
