/*
 * Draws a cell's date number at a fixed baseline. setDate stores the text and the flags that pick
 * its color, and setLayout measures the text and sets its x for a view width. sampleBounds gives
 * the square for a round background and reads that x, so setLayout must run before it.
 */
package app.calendar.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import pro.lanrorio.shiftschedule.prefs.CalendarPreferences
import kotlin.math.sqrt

class CellTextPainter(
	private val textSize: Float,
	private val padding: Int,
	private val preferences: CalendarPreferences
) {
	private var today = false
	private var weekend = false
	private var currentMonth = false

	private val paint = Paint()
	private var text = ""
	private val bounds = Rect()

	/**
	 * For example, text size 28 with padding 10 gives a baseline of y = 38.
	 */
	private val baselineY = (textSize + padding).toInt()
	private var textX = 0
	private var viewWidth = 0
	private var centered = false

	init {
		paint.isAntiAlias = true
		paint.textSize = textSize
	}

	private val todayColor: Int
		get() = preferences.colorToday

	// Square around the date text, sized from the diagonal of a two-digit sample.
	val sampleBounds: Rect
		get() {
			val sample = Rect().run {
				measureText(SAMPLE_TEXT, this)
				this
			}

			// For example, a 30 x 20 sample gives sqrt(1300) ≈ 36.06, times 1.5 ≈ 54.1; the square
			// centers on the real text, not the sample.
			val diameter = sqrt((sample.width() * sample.width() + sample.height() * sample.height()).toDouble()) * DIAMETER_GAP

			val centerX = (textX + bounds.width() / 2).toDouble()
			// With text size 28 and padding 10, the center is 38 - 9 = 29.
			val centerY = baselineY - (textSize - padding) / 2

			val left = centerX - diameter / 2
			val right = left + diameter
			val bottom = centerY + diameter / 2
			val top = bottom - diameter

			return Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
		}

	private val weekendColor: Int
		get() = if (currentMonth) preferences.colorActiveWeekend else preferences.colorUnActiveWeekend

	private val inactiveMonthColor: Int
		get() = if (currentMonth) preferences.colorActiveMonth else preferences.colorUnActiveMonth

	private fun measureText(dateString: String, dateRect: Rect) {
		paint.getTextBounds(dateString, 0, dateString.length, dateRect)
	}

	private fun updateTextPosition() {
		measureText(text, bounds)
		// With width 100 and text width 20, centered gives x = 40, and right-aligned with padding
		// 10 gives x = 70.
		textX = if (centered) viewWidth / 2 - bounds.width() / 2 else viewWidth - bounds.width() - padding
	}

	private val currentColor: Int
		get() {
			return when {
					// Today's color wins over weekend, which wins over the month color.
					today -> todayColor
					weekend -> weekendColor
					else -> inactiveMonthColor
			}
		}

	fun setDate(dateString: String, today: Boolean, weekend: Boolean, currentMonth: Boolean) {
		text = dateString
		this.today = today
		this.weekend = weekend
		this.currentMonth = currentMonth
	}

	fun setLayout(w: Int, center: Boolean) {
		centered = center
		viewWidth = w
		updateTextPosition()
	}

	fun draw(canvas: Canvas) {
		paint.color = currentColor
		canvas.drawText(text, textX.toFloat(), baselineY.toFloat(), paint)
	}

	companion object {
		private const val DIAMETER_GAP = 1.5
		private const val SAMPLE_TEXT = "22"
	}
}
