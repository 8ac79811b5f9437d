/*
 * Widget color themes, each tied to its display label resource.
 */
package app.widget

import pro.lanrorio.shiftschedule.R

enum class WidgetTheme(val stringId: Int) {
    LIGHT(R.string.widget_theme_light),
    DARK(R.string.widget_theme_dark)
}
