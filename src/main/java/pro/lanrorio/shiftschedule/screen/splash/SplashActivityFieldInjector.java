/*
 * A static setter that stores an AlarmRunningChecker into a SingInActivity's field.
 */
package pro.lanrorio.shiftschedule.screen.splash;

import domain.observe.alarm.AlarmRunningChecker;

public final class SplashActivityFieldInjector {
  public static void setAlarmRunningChecker(SingInActivity instance,
      AlarmRunningChecker alarmRunningChecker) {
    instance.alarmRunningChecker = alarmRunningChecker;
  }
}
