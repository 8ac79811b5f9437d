/*
 * Events named es_what_to_change_dialog and es_save_from_dialog; the save event records the chosen
 * PatternEditScope under "trigger".
 */
package analytics2

import android.os.Bundle

sealed class EsEvent private constructor(name: String, params: Bundle? = null) : Event(name, params) {
    object EsWhatToChangeDialogEvent : EsEvent("es_what_to_change_dialog")

    class EsSaveFromDialogEvent(trigger: PatternEditScope) : EsEvent("es_save_from_dialog", toBundle(
        "trigger" to trigger
    ))
}
