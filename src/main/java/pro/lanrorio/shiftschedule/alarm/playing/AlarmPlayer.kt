/*
 * Minimal control contract for alarm playback: start, stop and release.
 */
package pro.lanrorio.shiftschedule.alarm.playing

interface AlarmPlayer {

    fun start()

    fun stop()

    fun release()
}
