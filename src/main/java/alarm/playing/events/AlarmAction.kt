package alarm.playing.events

sealed class AlarmAction {

    /**
     * Mark the playing alarm as missed
     */
    data object SetAsMissed : AlarmAction()

    /**
     * Snooze the playing alarm while snooze attempts remain
     */
    data object SetAsSnoozed : AlarmAction()

    /**
     * Mark the playing alarm as expired
     */
    data object SetAsExpired : AlarmAction()

    /**
     * Loads the playing alarm, then starts sound and, if enabled, vibration.
     */
    data object StartPlayer : AlarmAction()

    data object StopPlayer : AlarmAction()

    /**
     * Cancels vibration and releases the player.
     */
    data object Shutdown : AlarmAction()
}
