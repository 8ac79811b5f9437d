/*
 * Contract for an analytics sink; trackNamed and trackWith assemble an Event with build and pass
 * it to the implementer's track.
 */
package analytics2

interface Analytics {

    fun setUserProperty(userProperty: UserProperty)

    fun trackScreen(label: String, route: String? = null, params: Any? = null)
    fun trackItem(screenName: String, itemName: String)

    fun trackNamed(name: String) = trackWith {
        this.name = name
    }

    fun track(event: Event)

    fun trackWith(builder: EventBuilder.() -> Unit) = track(build(builder))
}
