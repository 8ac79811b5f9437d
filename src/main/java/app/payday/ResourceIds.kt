/*
 * String resource ids of the pay day screens, under the names callers use, as static fields for
 * Java.
 */
package app.payday

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object ResourceIds {
    @JvmField val datePickerLabel = R.string.date_picker_label
    @JvmField val datePickerTitle = R.string.date_picker_title
    @JvmField val delete = R.string.delete
    /**
     * PaymentDayItem uses this as its edit icon's content description.
     */
    @JvmField val edit = R.string.edit
    @JvmField val emptyPaymentDays = R.string.empty_payment_days
    @JvmField val paymentDayShowcaseTitle = R.string.payment_day_showcase_title
    @JvmField val repeatDialogLabel = R.string.repeat_dialog_label
    @JvmField val repeatDialogText = R.string.repeat_dialog_text
}
