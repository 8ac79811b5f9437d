package app.resources

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StringResIds {
    val addNote = R.string.add_note
    val addPaymentDay = R.string.add_payment_day
    val buttonLabel = R.string.import_button
    val cancelLabel = R.string.cancel
    val confirmLabel = R.string.confirm
    val dismissLabel = R.string.dismiss
    val editLabel = R.string.edit
    val editTemplates = R.string.edit_templates
    val importPromptMessage = R.string.import_prompt_message
    val noDurationLabel = R.string.no_duration
    val oldImportMessage = R.string.old_import_message
    val paymentDayDefaultName = R.string.payment_day_default_name
    val registrationDialogConfirm = R.string.registration_dialog_confirm
    val registrationDialogDismiss = R.string.registration_dialog_dismiss
    val registrationDialogText = R.string.registration_dialog_text
    val registrationDialogTitle = R.string.registration_dialog_title
    val shiftCountFormat = R.string.shift_count_format
    val shiftIndicationTitle = R.string.shift_indication_title
    val supportingText = R.string.import_supporting_text
    val titleText = R.string.import_title
    val undo = R.string.undo
    val undoLabel = R.string.undo
    val weekdayShiftsTitle = R.string.weekday_shifts_title
    val weekendShiftsTitle = R.string.weekend_shifts_title
    val workingTeamsTitle = R.string.working_teams_title
}
