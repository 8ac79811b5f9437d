/*
 * injectService's cast throws unless the service component implements this.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.simple;

public interface CalendarWidgetServiceInjector {
  void injectService(CalendarWidgetService service);
}
