/*
 * Supplies fixed calendar display settings as a singleton CalendarPreferences. Colours are
 * android.graphics.Color constants plus one raw ARGB literal, and sizes are plain numbers.
 */
package app.onboarding.calendar

import android.graphics.Color
import calendar.ShiftDecorMode
import pro.lanrorio.shiftschedule.prefs.CalendarPreferences

/**
 * It holds no state and takes no arguments, so it can stand in wherever a CalendarPreferences is
 * expected.
 */
object DefaultCalendarPreferences : CalendarPreferences {
    override val colorToday: Int = Color.BLUE
    override val textSizePayment: Float = 14f
    override val separateInactiveMonth: Boolean = true
    override val shiftDecorMode: ShiftDecorMode = ShiftDecorMode.SHIFT_DECOR_ROUND
    override val textSizeMain: Int = 12
    override val textSizeIndicator: Int = 12
    override val colorGrid: Int = Color.TRANSPARENT
    override val colorActiveMonth: Int = Color.DKGRAY
    override val colorUnActiveMonth: Int = Color.LTGRAY
    override val colorActiveWeekend: Int = Color.RED
    override val colorUnActiveWeekend: Int = -0x3334
    override val colorPayday: Int = Color.GREEN
}
