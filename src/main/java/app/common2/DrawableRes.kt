/*
 * Maps names to drawable ids as @JvmField properties of an object, which compile to static fields.
 * Java callers read DrawableRes.ic_share without INSTANCE or a getter, and Kotlin callers read
 * plain properties. Each value is copied from the R.drawable constant when the object is first
 * loaded.
 */
package app.common2

import pro.lanrorio.shiftschedule.R

/** Drawable ids of the calendar menu and the purchase benefits, by the names their callers use. */
object DrawableRes {
    @JvmField val benefit_alarms = R.drawable.benefit_alarms
    @JvmField val benefit_easy_schedules = R.drawable.benefit_easy_schedules
    @JvmField val benefit_export_pdf = R.drawable.benefit_export_pdf
    @JvmField val benefit_instant_saving = R.drawable.benefit_instant_saving
    @JvmField val benefit_no_ads = R.drawable.benefit_no_ads
    @JvmField val benefit_syncing = R.drawable.benefit_syncing
    @JvmField val benefit_team = R.drawable.benefit_team
    @JvmField val ic_delete = R.drawable.ic_delete
    /**
     * The field and resource names differ here; callers use ic_edit, so renaming the drawable
     * changes only this line.
     */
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
    @JvmField val ic_verified = R.drawable.ic_verified
    @JvmField val icon_ads = R.drawable.icon_ads
    @JvmField val icon_alarm = R.drawable.icon_alarm
    @JvmField val icon_all_schedules = R.drawable.icon_all_schedules
    @JvmField val icon_back_up = R.drawable.icon_back_up
    @JvmField val icon_cloud_save = R.drawable.icon_cloud_save
    @JvmField val icon_cloud_synch = R.drawable.icon_cloud_synch
    @JvmField val icon_local_save = R.drawable.icon_local_save
    @JvmField val icon_pdf = R.drawable.icon_pdf
    @JvmField val icon_synchronization = R.drawable.icon_synchronization
}
