/*
 * Returns the vibration pattern array from AlarmPlaybackFactory, and throws NullPointerException
 * when it is null.
 */
package pro.lanrorio.shiftschedule.alarm.playing;

public final class VibrationPatternProvider {
  public static long[] provideVibrationPattern(AlarmPlaybackFactory factory) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(factory.createVibrationPattern());
  }
}
