/*
 * Plays the alarm sound through an injected MediaPlayer. start sets up the player and prepares it
 * asynchronously, and playback begins in the prepared callback. The sound comes from the saved
 * ringtone preference, or else the system default alarm ringtone. It falls back to a bundled raw
 * resource when neither gives a URI or setting the source throws. With smooth volume on, playback
 * starts silent and a Runnable on a main-thread Handler raises the volume in steps. stop and
 * release both remove any pending volume step before acting on the player.
 */
package pro.lanrorio.shiftschedule.alarm.playing

import android.content.Context
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import logging.Logger
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import java.io.IOException

class AlarmPlayerImpl(
    context: Context,
    private val smoothIncreaseVolume: Boolean,
    private val preferences: AppPreferences,
    private val mediaPlayer: MediaPlayer,
    private val logger: Logger
) : AlarmPlayer {
    private val context: Context = context.applicationContext
    /**
     * Bound to the main looper, so every volume step runs on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    // Raises the volume one step at a time until it reaches full volume.
    private val volumeRunnable: Runnable = object: Runnable {
        // Kept inside the Runnable across all of its posts, and nothing here resets it.
        private var step = 0

        override fun run() {
            // Pre-increment makes the first call set 1/1000 = 0.001. After 1000 calls 100 ms
            // apart, about 100 seconds, volume is 1.0 and rescheduling stops.
            val newVolume = ++step / MAX_STEPS.toFloat()
            mediaPlayer.setVolume(newVolume, newVolume)
            if (step < MAX_STEPS) {
                handler.postDelayed(this, STEP_DELAY_MILLIS)
            }
        }
    }

    private fun getAlarmUri(): Uri? {
        // A non-empty saved ringtone string wins. An empty one means the system default alarm URI,
        // which can be null.
        return if (preferences.alarmRingtone.isNotEmpty()) {
            Uri.parse(preferences.alarmRingtone)
        } else {
            RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM)
        }
    }

    private fun setDataSourceFromUri() {
        try {
            val uri = getAlarmUri()
            if (uri != null) {
                // The query part is stripped before the URI is handed to the player.
                val uriWithoutQuery = uri.buildUpon().clearQuery().build()
                mediaPlayer.setDataSource(context, uriWithoutQuery)
            } else {
                setDefaultDataSource()
            }
        } catch (e: IOException) {
            logger.error(e, "setDataSource exception")
            setDefaultDataSource()
        } catch (e: RuntimeException) {
            logger.error(e, "setDataSource exception")
            setDefaultDataSource()
        }
    }

    private fun setDefaultDataSource() {
        // Offset and length pick the raw resource out of the package file, and the descriptor is
        // closed once the player has taken the source.
        with(context.resources.openRawResourceFd(R.raw.diamond)) {
            mediaPlayer.setDataSource(fileDescriptor, startOffset, length)
            close()
        }
    }

    private fun prepare() {
        // The listener is set before prepareAsync, so the prepared event is not missed.
        mediaPlayer.setOnPreparedListener { mp -> onPrepared(mp) }
        // Volume is set before preparing: 0 when ramping up, full otherwise.
        val volume = if (smoothIncreaseVolume) 0f else 1f
        mediaPlayer.setVolume(volume, volume)
        setDataSourceFromUri()
        mediaPlayer.prepareAsync()
    }

    private fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer.start()
        if (smoothIncreaseVolume) {
            startSmoothVolumeIncrease()
        }
    }

    private fun startSmoothVolumeIncrease() {
        logger.debug("Alarm => startSmoothVolumeIncreasing")
        handler.postDelayed(volumeRunnable, STEP_DELAY_MILLIS)
    }

    override fun release() {
        logger.debug("Alarm => player release")
        handler.removeCallbacks(volumeRunnable)
        // stop is called only while playing, but release always runs.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        mediaPlayer.release()
    }

    override fun start() {
        logger.debug("Alarm => player start")
        prepare()
    }

    override fun stop() {
        logger.debug("Alarm => player stop")
        handler.removeCallbacks(volumeRunnable)
        mediaPlayer.stop()
    }

    companion object {
        private const val STEP_DELAY_MILLIS = 100L
        private const val MAX_STEPS = 1000
    }
}
