/*
 * Read-only calendar display settings: text sizes, packed color ints for month days, weekends,
 * payday, today and grid, whether inactive months are separated, and the shift decoration mode.
 */
package pro.lanrorio.shiftschedule.prefs

import androidx.annotation.ColorInt
import calendar.ShiftDecorMode

interface CalendarPreferences {
    val textSizeMain: Int
    val textSizeIndicator: Int
    val textSizePayment: Float

    @get:ColorInt
    val colorActiveMonth: Int

    @get:ColorInt
    val colorUnActiveMonth: Int

    @get:ColorInt
    val colorActiveWeekend: Int

    @get:ColorInt
    val colorUnActiveWeekend: Int

    @get:ColorInt
    val colorPayday: Int

    @get:ColorInt
    val colorToday: Int

    @get:ColorInt
    val colorGrid: Int

    val separateInactiveMonth: Boolean

    val shiftDecorMode: ShiftDecorMode
}
