/*
 * injectActivity's cast throws unless the activity component implements this.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.pro;

public interface ProCalendarWidgetSetupActivityInjector {
  void injectSetupActivity(ProCalendarWidgetSetupActivity activity);
}
