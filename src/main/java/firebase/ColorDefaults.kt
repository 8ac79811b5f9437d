/*
 * Colour resource ids for default colours. @JvmField makes each a static field that Java reads as
 * ColorDefaults.defaultColorGrid, without a getter or INSTANCE.
 */
package firebase

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object ColorDefaults {
    @JvmField val defaultColorActiveMonth = R.color.default_color_active_month
    @JvmField val defaultColorActiveWeekend = R.color.default_color_active_weekend
    @JvmField val defaultColorGrid = R.color.default_color_grid
    @JvmField val defaultColorPayday = R.color.default_color_payday
    @JvmField val defaultColorToday = R.color.default_color_today
    @JvmField val defaultColorUnActiveMonth = R.color.default_color_un_active_month
    @JvmField val defaultColorUnActiveWeekend = R.color.default_color_un_active_weekend
}
