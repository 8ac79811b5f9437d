/*
 * Factories for storage options screen events, each named with the storage_options_ prefix and
 * assembled through build. The go-pro and login clicks carry no parameters; the help click records
 * a BackupTrigger as "trigger", and the shown event records a UserState as "state".
 */
package analytics2

fun goProClicked(): Event = build { addGoProClicked(this) }

private fun addGoProClicked(event: EventBuilder) {
    event.setNameProvider(::goProClickedName)
}

private fun goProClickedName() = "storage_options_go_pro_clicked"

fun helpClicked(trigger: BackupTrigger): Event = build { addHelpClicked(trigger, this) }

private fun addHelpClicked(
    trigger: BackupTrigger,
    event: EventBuilder,
) {
    event.setNameProvider(::helpClickedName)
    event.addParamProvider {
        triggerPair(trigger)
    }
}

private fun helpClickedName() = "storage_options_help_clicked"

private fun triggerPair(trigger: BackupTrigger) = "trigger" to trigger

fun loginClicked(): Event = build { addLoginClicked(this) }

private fun addLoginClicked(event: EventBuilder) {
    event.setNameProvider(::loginClickedName)
}

private fun loginClickedName() = "storage_options_login_clicked"

/**
 * Extension on UserState, called as state.optionsShown(); this@optionsShown names the receiver
 * because inside build, this is the EventBuilder.
 */
fun UserState.optionsShown(): Event = build { addOptionsShown(this@optionsShown, this) }

private fun addOptionsShown(
    state: UserState,
    event: EventBuilder,
) {
    event.setNameProvider(::optionsShownName)
    event.addParamProvider {
        statePair(state)
    }
}

private fun optionsShownName() = "storage_options_shown"

private fun statePair(state: UserState) = "state" to state
