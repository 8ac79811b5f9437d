package app.widget

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object WidgetColors {
    val accentDark = R.color.widget_accent_dark
    val accentLight = R.color.widget_accent_light
    val backgroundDark = R.color.widget_background_dark
    val backgroundLight = R.color.widget_background_light
    val textDark = R.color.widget_text_dark
    val textLight = R.color.widget_text_light
}
