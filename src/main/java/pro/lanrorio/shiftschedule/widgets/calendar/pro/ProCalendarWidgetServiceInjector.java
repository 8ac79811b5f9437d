/*
 * injectService's cast throws unless the service component implements this.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.pro;

public interface ProCalendarWidgetServiceInjector {
  void injectService(ProCalendarWidgetService service);
}
