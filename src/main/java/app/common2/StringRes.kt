/*
 * String ids as @JvmField static fields for Java callers. Field and resource names need not match:
 * export_pdf points at export_pdf_title and day_info_additional at menu_calendar_additional_info.
 */
package app.common2

import pro.lanrorio.shiftschedule.R

/** String ids of the calendar menu, by the names its callers use. */
object StringRes {
    @JvmField val day_info_additional = R.string.menu_calendar_additional_info
    @JvmField val delete = R.string.delete
    @JvmField val export = R.string.export
    @JvmField val export_gc = R.string.export_to_gc
    @JvmField val export_pdf = R.string.export_pdf_title
    @JvmField val help = R.string.help
    @JvmField val open_in_editor = R.string.open_in_editor
    @JvmField val selection = R.string.selection
    @JvmField val share = R.string.share
}
