package analytics2

import android.os.Bundle

/**
 * Named Event for custom logging.
 */
sealed class CustomEvent(name: String, bundle: Bundle? = null) : Event(name, bundle) {

    /**
     * Carries only a caller-chosen name, and its params stay null.
     */
    class NamedEvent(name: String) : CustomEvent(name)
}
