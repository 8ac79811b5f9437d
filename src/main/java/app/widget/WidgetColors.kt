/*
 * Widget colour ids in light and dark pairs for accent, background and text, exposed as static
 * fields that Java reads directly.
 */
package app.widget

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object WidgetColors {
    @JvmField val accentDark = R.color.widget_accent_dark
    @JvmField val accentLight = R.color.widget_accent_light
    @JvmField val backgroundDark = R.color.widget_background_dark
    @JvmField val backgroundLight = R.color.widget_background_light
    @JvmField val textDark = R.color.widget_text_dark
    @JvmField val textLight = R.color.widget_text_light
}
