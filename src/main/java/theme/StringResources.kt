/*
 * Gathers the dialog's string ids (title, text, confirm and dismiss labels, icon description, date
 * range label) as JvmField static fields for Kotlin and Java callers.
 */
package theme

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StringResources {
    @JvmField val confirm = R.string.confirm
    @JvmField val dateRangeLabel = R.string.date_range_label
    @JvmField val dialogIconDescription = R.string.dialog_icon_description
    @JvmField val dismiss = R.string.dismiss
    @JvmField val text = R.string.dialog_text
    @JvmField val title = R.string.dialog_title
}
