/*
 * Contract for handling one alarm action at a time, suspending.
 */
package alarm.playing.events

interface AlarmEventProcessor {
    suspend fun processAction(action: AlarmAction)
}
