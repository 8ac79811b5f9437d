/*
 * Renders one row of a shift calendar widget as RemoteViews. The caller sets the schedule, team,
 * start date, row index and per-cell calendar data, then calls build. For each cell id in
 * weekDayIds, build looks up that day's shift and inflates a cell layout with the date, the
 * indicator text and markers. It adds the cell to a fresh row layout and tints the background at
 * that id with the shift color. Today's cell also gets a rounded outline bitmap drawn in
 * todayColor.
 */
package app.widget2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.Gravity
import android.view.View
import android.widget.RemoteViews
import app.common2.ColorPalette.contrastingTextColor
import app.widget.LayoutResIds
import app.widget.WidgetResourceIds
import app.widget.WidgetTheme
import kotlin.properties.Delegates.notNull
import pro.lanrorio.shiftschedule.data.CellCalendarData
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.ShiftType
import shiftinfo.IndicatorFactory

class CalendarWidgetBuilder(
    private val remoteViews: RemoteViews,
    private val indicationModeResolver: IndicatorFactory,
    private val shiftColorProvider: ShiftColorProvider2
) {
    lateinit var schedule: Schedule

    /**
     * Day number of the first cell, from which every cell's day is offset. Reading it before it is
     * set makes the notNull delegate throw.
     */
    var startDate: Int by notNull()

    lateinit var teamName: String

    var titleTextSize: Int? = null

    var shiftTextSize: Int? = null

    var alpha: Float = 1f

    var indicationMode = IndicationMode.SHORT_SHIFT_NAME

    var theme = WidgetTheme.DARK

    var todayColor = 0xFFE75D5D.toInt()

    /**
     * Read at index + 7 * row, so it must hold an entry for every cell up to and including this
     * row.
     */
    lateinit var cellDates: List<CellCalendarData>

    var footerText = ""

    var footerGravity = Gravity.BOTTOM

    /**
     * Zero-based row index; it picks both the day offset and the slice of cellDates used by build.
     */
    var row by notNull<Int>()

    fun build() = buildViews()

    private fun buildViews(): RemoteViews {
        val rootView = RemoteViews(remoteViews.`package`, LayoutResIds.widgetCalendarRow)
        weekDayIds.forEachIndexed { index, resGridRowId ->
            val cellDate = startDate + index + (7 * row)
            val shift = schedule.getShift(teamName, cellDate)
            // A day without a shift falls back to black, which then drives both the text contrast
            // and the cell background.
            val shiftColor = shift?.let(shiftColorProvider::colorOf) ?: Color.BLACK
            val calendarDataItem = cellDates[index + 7 * row]
            val cellViews = RemoteViews(remoteViews.`package`, LayoutResIds.widgetCalendarCell).apply {
                setTextViewText(
                    WidgetResourceIds.cellDate,
                    calendarDataItem.dateText
                )
                val indicatorText = indicationModeResolver.create(indicationMode)
                    .getIndicatorText(cellDate, teamName, schedule)
                setTextViewText(
                    WidgetResourceIds.cellIndicator,
                    indicatorText
                )

                if (shift?.type == ShiftType.INDIVIDUAL) {
                    setViewVisibility(WidgetResourceIds.cellIndividualMarker, View.VISIBLE)
                }
                if (shift?.note?.isBlank() == false) {
                    setViewVisibility(WidgetResourceIds.cellNoteMarker, View.VISIBLE)
                }
                if (calendarDataItem.isToday) {
                    val bitmap = createTodayIcon(todayColor)
                    setViewVisibility(WidgetResourceIds.cellToday, View.VISIBLE)
                    setImageViewBitmap(WidgetResourceIds.cellToday, bitmap)

                    setTextColor(WidgetResourceIds.cellDate, todayColor)
                    val color = contrastingTextColor(shiftColor)
                    setTextColor(WidgetResourceIds.cellIndicator, color)
                } else {
                    // Above 0.4 alpha the text is picked to contrast with the shift color. At or
                    // below it the theme text color is used, because the background is then mostly
                    // transparent.
                    val color =
                        if (alpha > 0.4) contrastingTextColor(shiftColor)
                        else theme.getTextColor()

                    setTextColor(
                        WidgetResourceIds.cellDate,
                        color
                    )
                    setTextColor(
                        WidgetResourceIds.cellIndicator,
                        color
                    )
                }

                titleTextSize?.let {
                    setTextViewTextSize(WidgetResourceIds.cellDate, COMPLEX_UNIT_SP, it.toFloat())
                }
                shiftTextSize?.let {
                    setTextViewTextSize(WidgetResourceIds.cellIndicator, COMPLEX_UNIT_SP, it.toFloat())
                }
            }
            rootView.addView(resGridRowId, cellViews)
            rootView.setInt(
                resGridRowId,
                "setBackgroundColor",
                cellBackground(calendarDataItem, shiftColor)
            )
            // A blank footer is set to GONE, so it takes no space in the row.
            rootView.setTextViewText(WidgetResourceIds.footerText, footerText)
            rootView.setInt(WidgetResourceIds.footer, "setGravity", footerGravity)
            rootView.setViewVisibility(
                WidgetResourceIds.footerText,
                if (footerText.isBlank()) View.GONE else View.VISIBLE
            )
            rootView.setTextColor(WidgetResourceIds.footerText, theme.getTextColor())
        }
        return rootView
    }

    /**
     * Draws a stroked rounded square on a 150 px bitmap, which gives a radius of 9.375 and a
     * stroke of 6. The rectangle is inset by half the stroke, from 3 to 147, so the whole line
     * width stays inside the bitmap.
     */
    private fun createTodayIcon(todayColor: Int): Bitmap {
        val radius = DAY_ICON_SIZE.toFloat() / 16
        val strokeWidth = DAY_ICON_SIZE.toFloat() / 25
        val icon = Bitmap.createBitmap(
            DAY_ICON_SIZE,
            DAY_ICON_SIZE,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(icon)
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            color = todayColor
        }.also { paint ->
            val rect = RectF(
                strokeWidth / 2,
                strokeWidth / 2,
                DAY_ICON_SIZE - (strokeWidth / 2),
                DAY_ICON_SIZE - (strokeWidth / 2)
            )
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
        return icon
    }

    /**
     * Maps the builder's alpha to a 0–255 channel. Today gives 0. Current-month cells get alpha *
     * 255, so 0.8 gives 204. Other months get half that, so 0.8 gives 102.
     */
    private fun alphaFor(
        isCurrentMonth: Boolean,
        isToday: Boolean,
    ): Int = when {
        isToday -> 0
        isCurrentMonth -> (alpha * 255).toInt()
        else -> ((alpha / 2) * 255).toInt()
    }

    /**
     * Keeps the shift color's RGB and replaces its alpha. A color of 0 yields 0, which is fully
     * transparent. isToday is passed as false, so today's cell is tinted like the other cells of
     * its month.
     */
    private fun cellBackground(cellCalendarData: CellCalendarData, cellColor: Int): Int {
        return if (cellColor != 0) Color.argb(
            alphaFor(
                isCurrentMonth = cellCalendarData.isCurrentMonth,
                isToday = false
            ),
            Color.red(cellColor),
            Color.green(cellColor),
            Color.blue(cellColor)
        ) else 0
    }

    companion object {
        private const val DAY_ICON_SIZE = 150
    }
}
