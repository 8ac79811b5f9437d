/*
 * Builds the parts an alarm player uses: a looping MediaPlayer tagged as alarm audio, a vibration
 * pattern, the system vibrator, and the fade-in flag read from preferences.
 */
package pro.lanrorio.shiftschedule.alarm.playing

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Vibrator
import javax.inject.Provider
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

class AlarmPlaybackFactory {

    fun createMediaPlayer() =
        MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            // The sound repeats until the player is stopped.
            isLooping = true
        }

    fun shouldFadeIn(appPreferences: Provider<AppPreferences>) =
        appPreferences.get().fadeInVolume

    /**
     * The values are millisecond durations read by the Vibrator API as alternating off and on
     * spans, starting with the delay before the first pulse.
     */
    fun createVibrationPattern() =
        longArrayOf(1000, 50, 100, 50, 100, 50, 100, 400, 100, 300, 100, 350, 50, 200, 100, 100, 50, 600)

    fun getVibrator(context: Context) =
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
}
