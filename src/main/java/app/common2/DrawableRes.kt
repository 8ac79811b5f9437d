package app.common2

import pro.lanrorio.shiftschedule.R

/** Drawable ids of the calendar menu, by the names its callers use. */
object DrawableRes {
    @JvmField val ic_delete = R.drawable.ic_delete
    @JvmField val ic_edit = R.drawable.edit_icon
    @JvmField val ic_export = R.drawable.ic_export
    @JvmField val ic_export_gc = R.drawable.ic_export_gc
    @JvmField val ic_export_pdf = R.drawable.ic_export_pdf
    @JvmField val ic_help = R.drawable.ic_help
    @JvmField val ic_info = R.drawable.ic_info
    @JvmField val ic_more = R.drawable.ic_more
    @JvmField val ic_open_in_editor = R.drawable.ic_open_in_editor
    @JvmField val ic_select = R.drawable.ic_select
    @JvmField val ic_share = R.drawable.ic_share
    @JvmField val ic_templates = R.drawable.ic_templates
}
