package pro.lanrorio.shiftschedule.data

/**
 * Only the last constant pairs two gestures; the others map one gesture to one action.
 */
enum class AlarmAccelerometerAction {
    IGNORE,

    /** Flip to snooze.  */
    FLIP_TO_SNOOZE,

    /** Flip to dismiss.  */
    FLIP_TO_DISMISS,

    /** Shake to snooze.  */
    SHAKE_TO_SNOOZE,

    /** Shake to dismiss.  */
    SHAKE_TO_DISMISS,

    /** Flip to snooze, shake to dismiss.  */
    FLIP_TO_SNOOZE_SHAKE_TO_DISMISS,
}
