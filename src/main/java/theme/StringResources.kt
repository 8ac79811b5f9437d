package theme

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StringResources {
    val confirm = R.string.confirm
    val dateRangeLabel = R.string.date_range_label
    val dialogIconDescription = R.string.dialog_icon_description
    val dismiss = R.string.dismiss
    val text = R.string.dialog_text
    val title = R.string.dialog_title
}
