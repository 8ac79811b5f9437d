package pro.lanrorio.shiftschedule.prefs

import androidx.annotation.ColorInt
import calendar.ShiftDecorMode

interface CalendarPreferences {
    val textSizeMain: Int
    val textSizeIndicator: Int
    val textSizePayment: Float

    @ColorInt
    val colorActiveMonth: Int

    @ColorInt
    val colorUnActiveMonth: Int

    @ColorInt
    val colorActiveWeekend: Int

    @ColorInt
    val colorUnActiveWeekend: Int

    @ColorInt
    val colorPayday: Int

    @ColorInt
    val colorToday: Int

    @ColorInt
    val colorGrid: Int

    val separateInactiveMonth: Boolean

    val shiftDecorMode: ShiftDecorMode
}
