package pro.lanrorio.shiftschedule.widgets.calendar.pro;

public final class ProCalendarWidgetServiceInjections {
  /**
   * Stores the javax.inject.Provider wrapper itself in the updater field.
   */
  public static void setRenderer(ProCalendarWidgetService service, javax.inject.Provider<ProCalendarWidgetRenderer> renderer) {
    service.updater = renderer;
  }
}
