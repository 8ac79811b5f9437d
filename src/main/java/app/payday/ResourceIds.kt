package app.payday

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object ResourceIds {
    val datePickerLabel = R.string.date_picker_label
    val datePickerTitle = R.string.date_picker_title
    val delete = R.string.delete
    val edit = R.string.edit
    val emptyPaymentDays = R.string.empty_payment_days
    val paymentDayShowcaseTitle = R.string.payment_day_showcase_title
    val repeatDialogLabel = R.string.repeat_dialog_label
    val repeatDialogText = R.string.repeat_dialog_text
}
