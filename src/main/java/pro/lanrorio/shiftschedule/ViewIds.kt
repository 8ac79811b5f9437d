/*
 * Mirrors view ids from R.id as fields of one object, most of them in camel case. @JvmField turns
 * each entry into a plain static field, so Java code reads ViewIds.title directly instead of
 * through a getter, and Kotlin code reads the same value. The values are R constants fixed at
 * build time, so the object holds no state of its own and never changes them.
 */
package pro.lanrorio.shiftschedule

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object ViewIds {
    /**
     * Entries follow the alphabetical order of their resource names.
     */
    @JvmField val addAndDrag = R.id.add_and_drag
    @JvmField val appName = R.id.app_name
    @JvmField val authorize = R.id.authorize
    @JvmField val bigButton = R.id.big_button
    @JvmField val bigButtonText = R.id.big_button_text
    @JvmField val content = R.id.content
    @JvmField val currentMonth = R.id.current_month
    @JvmField val date = R.id.date
    @JvmField val descriptionSummary = R.id.description_summary
    @JvmField val dismiss = R.id.dismiss
    @JvmField val document = R.id.document
    @JvmField val drag = R.id.drag
    @JvmField val email = R.id.email
    @JvmField val error = R.id.error
    @JvmField val forum = R.id.forum
    @JvmField val getPro = R.id.get_pro
    /**
     * The one entry that keeps the resource's underscore spelling, so callers must write
     * google_play.
     */
    @JvmField val google_play = R.id.google_play
    @JvmField val imageView = R.id.image_view
    @JvmField val indicator = R.id.indicator
    @JvmField val loading = R.id.loading
    @JvmField val monthView = R.id.month_view
    @JvmField val name = R.id.name
    @JvmField val noItems = R.id.no_items
    @JvmField val pager = R.id.pager
    @JvmField val parent = R.id.parent
    @JvmField val progress = R.id.progress
    @JvmField val recyclerView = R.id.recycler_view
    @JvmField val save = R.id.save
    @JvmField val scheduleLayout = R.id.schedule_layout
    @JvmField val scheduleName = R.id.schedule_name
    @JvmField val selection = R.id.selection
    @JvmField val shiftDateLayout = R.id.shift_date_layout
    @JvmField val site = R.id.site
    @JvmField val smallButtonText = R.id.small_button_text
    @JvmField val startWorking = R.id.start_working
    @JvmField val statusText = R.id.status_text
    @JvmField val switchOn = R.id.switch_on
    @JvmField val teamName = R.id.team_name
    @JvmField val teamShortName = R.id.team_short_name
    @JvmField val text = R.id.text
    @JvmField val tg = R.id.tg
    @JvmField val time = R.id.time
    @JvmField val title = R.id.title
    @JvmField val toggleView = R.id.toggle_view
    @JvmField val version = R.id.version
    @JvmField val watchAd = R.id.watch_ad
    @JvmField val watchTutorial = R.id.watch_tutorial
    @JvmField val yearList = R.id.year_list
}
