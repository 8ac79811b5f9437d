/*
 * Asks AlarmPlaybackFactory for a Vibrator using the given Context, and rejects a null result with
 * NullPointerException.
 */
package pro.lanrorio.shiftschedule.alarm.playing;

import android.content.Context;
import android.os.Vibrator;

public final class VibratorProvider {
  public static Vibrator provideVibrator(AlarmPlaybackFactory factory, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(factory.getVibrator(context));
  }
}
