/*
 * Builds the event named app_indicator_clicked, which carries the clicked SyncStatus under the
 * "what" parameter in its Bundle.
 */
package analytics2

fun appIndicatorClicked(what: SyncStatus): Event = build { addAppIndicatorClicked(what, this) }

private fun addAppIndicatorClicked(
    what: SyncStatus,
    event: EventBuilder,
) {
    event.setNameProvider(::appIndicatorClickedName)
    event.addParamProvider {
        whatPair(what)
    }
}

private fun appIndicatorClickedName() = "app_indicator_clicked"

private fun whatPair(what: SyncStatus) = "what" to what
