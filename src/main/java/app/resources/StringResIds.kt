/*
 * Maps string resources used by several screens to caller names. Each @JvmField is a static field,
 * so Java reads them without getters.
 */
package app.resources

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StringResIds {
    @JvmField val addNote = R.string.add_note
    @JvmField val addPaymentDay = R.string.add_payment_day
    /**
     * buttonLabel, supportingText and titleText are the import prompt's strings, despite their
     * general names.
     */
    @JvmField val buttonLabel = R.string.import_button
    @JvmField val cancelLabel = R.string.cancel
    @JvmField val confirmLabel = R.string.confirm
    /**
     * Shares its resource with AppStrings.dismissButtonText.
     */
    @JvmField val dismissLabel = R.string.dismiss
    @JvmField val editLabel = R.string.edit
    @JvmField val editTemplates = R.string.edit_templates
    @JvmField val importPromptMessage = R.string.import_prompt_message
    @JvmField val noDurationLabel = R.string.no_duration
    @JvmField val oldImportMessage = R.string.old_import_message
    /**
     * PaymentDayItem reads this same resource through R directly, not through this field.
     */
    @JvmField val paymentDayDefaultName = R.string.payment_day_default_name
    @JvmField val registrationDialogConfirm = R.string.registration_dialog_confirm
    @JvmField val registrationDialogDismiss = R.string.registration_dialog_dismiss
    @JvmField val registrationDialogText = R.string.registration_dialog_text
    @JvmField val registrationDialogTitle = R.string.registration_dialog_title
    @JvmField val shiftCountFormat = R.string.shift_count_format
    @JvmField val shiftIndicationTitle = R.string.shift_indication_title
    @JvmField val supportingText = R.string.import_supporting_text
    @JvmField val titleText = R.string.import_title
    /**
     * undo and undoLabel both point at R.string.undo, so either name works and editing the string
     * changes both.
     */
    @JvmField val undo = R.string.undo
    @JvmField val undoLabel = R.string.undo
    @JvmField val weekdayShiftsTitle = R.string.weekday_shifts_title
    @JvmField val weekendShiftsTitle = R.string.weekend_shifts_title
    @JvmField val workingTeamsTitle = R.string.working_teams_title
}
