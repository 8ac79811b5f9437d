package pro.lanrorio.shiftschedule

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object ViewIds {
    val addAndDrag = R.id.add_and_drag
    val appName = R.id.app_name
    val authorize = R.id.authorize
    val bigButton = R.id.big_button
    val bigButtonText = R.id.big_button_text
    val content = R.id.content
    val currentMonth = R.id.current_month
    val date = R.id.date
    val descriptionSummary = R.id.description_summary
    val dismiss = R.id.dismiss
    val document = R.id.document
    val drag = R.id.drag
    val email = R.id.email
    val error = R.id.error
    val forum = R.id.forum
    val getPro = R.id.get_pro
    val google_play = R.id.google_play
    val imageView = R.id.image_view
    val indicator = R.id.indicator
    val loading = R.id.loading
    val monthView = R.id.month_view
    val name = R.id.name
    val noItems = R.id.no_items
    val pager = R.id.pager
    val parent = R.id.parent
    val progress = R.id.progress
    val recyclerView = R.id.recycler_view
    val save = R.id.save
    val scheduleLayout = R.id.schedule_layout
    val scheduleName = R.id.schedule_name
    val selection = R.id.selection
    val shiftDateLayout = R.id.shift_date_layout
    val site = R.id.site
    val smallButtonText = R.id.small_button_text
    val startWorking = R.id.start_working
    val statusText = R.id.status_text
    val switchOn = R.id.switch_on
    val teamName = R.id.team_name
    val teamShortName = R.id.team_short_name
    val text = R.id.text
    val tg = R.id.tg
    val time = R.id.time
    val title = R.id.title
    val toggleView = R.id.toggle_view
    val version = R.id.version
    val watchAd = R.id.watch_ad
    val watchTutorial = R.id.watch_tutorial
    val yearList = R.id.year_list
}
