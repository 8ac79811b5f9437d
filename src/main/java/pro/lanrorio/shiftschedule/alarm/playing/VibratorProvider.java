package pro.lanrorio.shiftschedule.alarm.playing;

import android.content.Context;
import android.os.Vibrator;

public final class VibratorProvider implements G7.e_2 {
  /**
   * The context goes to the factory unchanged; nothing is cached here.
   */
  public static Vibrator provideVibrator(AlarmPlaybackFactory factory, Context context) {
    return G7.d_2.c(factory.getVibrator(context));
  }
}
