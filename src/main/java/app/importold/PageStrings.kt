package app.importold

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object PageStrings {
    val dateRangeLabel = R.string.date_range_label
    val dateRangeTitle = R.string.date_range_title
    val date_range_page_subtitle = R.string.date_range_page_subtitle
    val date_range_page_title = R.string.date_range_page_title
    val importScreenText = R.string.import_screen_text
    val list_page_subtitle = R.string.list_page_subtitle
    val list_page_title = R.string.list_page_title
    val messageId = R.string.page_message
    val noNonPeriodic = R.string.no_non_periodic
    val nonPeriodicFooter = R.string.non_periodic_footer
    val nonPeriodicHeader = R.string.non_periodic_header
    val page_default_text = R.string.page_default_text
    val periodicFooter = R.string.periodic_footer
    val periodicHeader = R.string.periodic_header
    val schedule_page_title = R.string.schedule_page_title
    val stepper_first_label = R.string.stepper_first_label
    val stepper_second_label = R.string.stepper_second_label
}
