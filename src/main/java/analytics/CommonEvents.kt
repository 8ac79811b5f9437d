/*
 * Holds shared event names as compile-time constants.
 */
package analytics

/**
 * Event names logged through Analytics.trackNamed, so they carry no params.
 */
object CommonEvents {
    const val EVENT_ACTION = "event_action"
}
