package firebase

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object ColorDefaults {
    val defaultColorActiveMonth = R.color.default_color_active_month
    val defaultColorActiveWeekend = R.color.default_color_active_weekend
    val defaultColorGrid = R.color.default_color_grid
    val defaultColorPayday = R.color.default_color_payday
    val defaultColorToday = R.color.default_color_today
    val defaultColorUnActiveMonth = R.color.default_color_un_active_month
    val defaultColorUnActiveWeekend = R.color.default_color_un_active_weekend
}
