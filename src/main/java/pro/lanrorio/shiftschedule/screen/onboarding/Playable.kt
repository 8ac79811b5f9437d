/*
 * Common start and stop contract for onboarding animations.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

interface Playable {
    fun start()
    fun stop()
}
