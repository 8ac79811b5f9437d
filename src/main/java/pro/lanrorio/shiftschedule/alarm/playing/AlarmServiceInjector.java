/*
 * AlarmServiceBase casts its component to this type to inject AlarmService.
 */
package pro.lanrorio.shiftschedule.alarm.playing;

public interface AlarmServiceInjector {
  void inject(AlarmService alarmService);
}
