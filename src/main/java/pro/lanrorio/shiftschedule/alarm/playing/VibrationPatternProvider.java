package pro.lanrorio.shiftschedule.alarm.playing;

public final class VibrationPatternProvider implements G7.e_2 {
  /**
   * Returns the factory's array as is; this class keeps no copy.
   */
  public static long[] provideVibrationPattern(AlarmPlaybackFactory factory) {
    return G7.d_2.c(factory.createVibrationPattern());
  }
}
