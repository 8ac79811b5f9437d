/*
 * Repeats a vibration pattern until cancel is called. On Oreo and later it uses a VibrationEffect
 * waveform, and on earlier versions the pattern call with alarm-usage AudioAttributes.
 */
package pro.lanrorio.shiftschedule.alarm.playing

import android.media.AudioAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import app.common2.SdkVersions

class PatternVibrator(
    private val pattern: LongArray,
    private val vibrator: Vibrator
) {
    private fun createAudioAttributes(): AudioAttributes {
        return AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .build()
    }

    fun cancel() {
        vibrator.cancel()
    }

    fun vibrate() {
        if (SdkVersions.isAtLeastOreo()) {
            // Repeat index 0 loops the pattern from its first entry until cancel.
            val effect = VibrationEffect.createWaveform(pattern, 0)
            vibrator.vibrate(effect)
        } else {
            val audioAttributes = createAudioAttributes()
            vibrator.vibrate(pattern, 0, audioAttributes)
        }
    }
}
