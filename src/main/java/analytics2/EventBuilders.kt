/*
 * Runs the block on a fresh EventBuilder and returns the Event it builds.
 */
package analytics2

fun build(block: EventBuilder.() -> Unit): Event {
    return EventBuilder().apply(block).build()
}
