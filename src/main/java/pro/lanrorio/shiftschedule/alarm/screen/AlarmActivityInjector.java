/*
 * AlarmActivityBase casts its component to this type to inject AlarmActivity.
 */
package pro.lanrorio.shiftschedule.alarm.screen;

public interface AlarmActivityInjector {
  void inject(AlarmActivity alarmActivity);
}
