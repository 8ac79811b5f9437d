package pro.lanrorio.shiftschedule.widgets.calendar.pro;

public final class ProCalendarWidgetServiceInjections {
  /**
   * Stores the u7.a_2 wrapper itself in the updater field.
   */
  public static void setRenderer(ProCalendarWidgetService service, u7.a_2<ProCalendarWidgetRenderer> renderer) {
    service.updater = renderer;
  }
}
