/*
 * injectActivity's cast throws unless the activity component implements this.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.simple;

public interface CalendarWidgetSetupActivityInjector {
  void injectSetupActivity(CalendarWidgetSetupActivity activity);
}
