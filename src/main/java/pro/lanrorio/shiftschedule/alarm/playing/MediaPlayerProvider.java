/*
 * Gets a MediaPlayer from AlarmPlaybackFactory and throws NullPointerException if the factory
 * returns null.
 */
package pro.lanrorio.shiftschedule.alarm.playing;

import android.media.MediaPlayer;

public final class MediaPlayerProvider {
  public static MediaPlayer provideMediaPlayer(AlarmPlaybackFactory factory) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(factory.createMediaPlayer());
  }
}
