/*
 * String ids for the import wizard's pages, stepper and date range, as @JvmField static fields
 * that Java code reads without a getter. Field names mix camelCase and snake_case and need not
 * match their resources; for example messageId points at page_message.
 */
package app.importold

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object PageStrings {
    @JvmField val dateRangeLabel = R.string.date_range_label
    @JvmField val dateRangeTitle = R.string.date_range_title
    @JvmField val date_range_page_subtitle = R.string.date_range_page_subtitle
    @JvmField val date_range_page_title = R.string.date_range_page_title
    @JvmField val importScreenText = R.string.import_screen_text
    @JvmField val list_page_subtitle = R.string.list_page_subtitle
    @JvmField val list_page_title = R.string.list_page_title
    @JvmField val messageId = R.string.page_message
    @JvmField val noNonPeriodic = R.string.no_non_periodic
    @JvmField val nonPeriodicFooter = R.string.non_periodic_footer
    @JvmField val nonPeriodicHeader = R.string.non_periodic_header
    @JvmField val page_default_text = R.string.page_default_text
    @JvmField val periodicFooter = R.string.periodic_footer
    @JvmField val periodicHeader = R.string.periodic_header
    @JvmField val schedule_page_title = R.string.schedule_page_title
    @JvmField val stepper_first_label = R.string.stepper_first_label
    @JvmField val stepper_second_label = R.string.stepper_second_label
}
