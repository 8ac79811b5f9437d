/*
 * Read-only colors, text sizes, a shift decoration mode and an inactive-month flag for the
 * calendar.
 */
package pro.lanrorio.shiftschedule.system.preferences

interface CalendarPreferences {

    val colorGrid: Int

    val colorActiveMonth: Int

    val colorUnActiveMonth: Int

    val colorActiveWeekend: Int

    val colorUnActiveWeekend: Int

    val colorToday: Int

    val colorPayday: Int

    val shiftDecorMode: ShiftDecorMode

    val textSizeMain: Int

    val textSizeIndicator: Int

    val textSizePayment: Float

    val separateInactiveMonth: Boolean

}
