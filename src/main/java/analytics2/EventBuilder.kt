/*
 * Accumulates a name and Bundle parameters that build turns into an Event.
 */
package analytics2

import android.os.Bundle

class EventBuilder {
    /**
     * Must be set before build(), or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var name: String
    private val params = Bundle()

    fun setNameProvider(name: () -> String) {
        this.name = name()
    }

    fun addParamProvider(param: () -> Pair<String, Any>) {
        params.putAll(toBundle(param()))
    }

    fun build(): Event = Event(
        name = name,
        params = params,
    )
}
