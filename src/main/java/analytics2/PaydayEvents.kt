/*
 * Factories for payday analytics events. Each public function calls build with a private helper
 * that sets the name through a function reference. Only paydayCreated also adds a parameter, its
 * RepeatMode2 under "repeat". The other four factories produce events whose Bundle is empty, not
 * null, because EventBuilder always passes its own Bundle.
 */
package analytics2

fun deletePaydayBySwipe(): Event = build {
    addDeletePaydayBySwipe(this)
}

private fun addDeletePaydayBySwipe(event: EventBuilder) {
    event.setNameProvider(::deletePaydayBySwipeName)
}

private fun deletePaydayBySwipeName() = "delete_payday_by_swipe"

fun deletePaydayFromEditScreen(): Event = build {
    addDeletePaydayFromEditScreen(this)
}

private fun addDeletePaydayFromEditScreen(event: EventBuilder) {
    event.setNameProvider(::deletePaydayFromEditScreenName)
}

private fun deletePaydayFromEditScreenName() = "delete_payday_from_edit_screen"

fun editorAddPayday(): Event = build {
    addEditorAddPayday(this)
}

private fun addEditorAddPayday(event: EventBuilder) {
    event.setNameProvider(::editorAddPaydayName)
}

private fun editorAddPaydayName() = "editor_add_payday"

fun editorEditPayday(): Event = build {
    addEditorEditPayday(this)
}

private fun addEditorEditPayday(event: EventBuilder) {
    event.setNameProvider(::editorEditPaydayName)
}

private fun editorEditPaydayName() = "editor_edit_payday"

/**
 * For example, paydayCreated(RepeatMode2.weekly) gives the name payday_created and the pair repeat
 * to weekly; toBundle decides how the enum is stored.
 */
fun paydayCreated(mode: RepeatMode2): Event = build {
    addPaydayCreated(mode, this)
}

private fun addPaydayCreated(
    mode: RepeatMode2,
    event: EventBuilder,
) {
    event.setNameProvider(::paydayCreatedName)
    event.addParamProvider {
        repeatPair(mode)
    }
}

private fun paydayCreatedName() = "payday_created"

private fun repeatPair(mode: RepeatMode2) = "repeat" to mode
