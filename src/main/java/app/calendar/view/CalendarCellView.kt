/*
 * Draws one calendar day cell: a background that depends on state, grid lines, the date, an
 * optional indicator label, payday and holiday markers, and star and note icons. setCellData
 * stores the data and calls refresh, which rebuilds each painter and the background, then lays
 * them out if the view already has a size. onSizeChanged repeats the layout and onDraw paints the
 * layers. preferences and backgroundFactory must be assigned before the first refresh, since it
 * reads both.
 */
package app.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.View
import app.common2.ColorPalette
import calendar.ShiftDecorMode
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.CellData
import pro.lanrorio.shiftschedule.prefs.CalendarPreferences

class CalendarCellView(context: Context) : View(context)  {
	lateinit var preferences: CalendarPreferences
	lateinit var backgroundFactory: CellBackgroundFactory

	/**
	 * Replaced with a new instance by each refresh, so layoutPainters must set its bounds again
	 * afterwards.
	 */
	var drawable = StateListDrawable()
		get() {
			return field
		}

	private lateinit var backgroundDrawable: Drawable
	private lateinit var noteIcon: Drawable
	private lateinit var noteWhiteIcon: Drawable
	private lateinit var starIcon: Drawable
	private lateinit var starWhiteIcon: Drawable

	private val gridPaint = Paint()

	private var viewWidth = 0
	private var viewHeight = 0
	private var padding = 5
	private var cellData: CellData? = null
	private var indicatorTextSize = 0f

	private var indicatorPainter: CellLabel? = null
	private var textPainter: CellTextPainter? = null
	private var paymentPainter: PaydayMarker? = null
	private var holidayPainter: HolidayIndicator? = null

	init {
		gridPaint.color = 0
		// Density must be known before setupScale multiplies padding by it.
		initDensity()
		setupScale()
		loadIcons(context)
	}

	private fun applyCellColor() {
		val cp = cellData!!
		val color = cp.color
		val colorToUse = applyInactiveAlpha(color, cp.isCurrentMonth)
		setupBackground(colorToUse)
	}

	/**
	 * Only outside the current month, and only when preferences separate inactive months, the
	 * color is ANDed with ALPHA_INACTIVE, which keeps the RGB bytes and masks the alpha byte; for
	 * example 0xFF2196F3 becomes 0x4F2196F3.
	 */
	private fun applyInactiveAlpha(color: Int, isCurrentMonth: Boolean): Int {
		return if (isSeparatedInactive(isCurrentMonth)) {
			color and ALPHA_INACTIVE
		} else color
	}

	/**
	 * The pressed state shows the plain background, and every other state matches the wildcard and
	 * shows the selected variant. That variant gets the view's current width and height, which are
	 * zero if refresh runs before the first layout.
	 */
	private fun setupBackground(colorToUse: Int) {
		backgroundDrawable = backgroundFactory.createSelectedBackground(colorToUse, isSelectedCell(), preferences.shiftDecorMode, density!!, width, height)
		val shiftDrawable = backgroundFactory.createBackground(colorToUse, preferences.shiftDecorMode)
		drawable = StateListDrawable()
		drawable.addState(intArrayOf(android.R.attr.state_pressed), shiftDrawable)
		drawable.addState(StateSet.WILD_CARD, backgroundDrawable)
	}

	private fun setupDateText() {
		textPainter = CellTextPainter(preferences.textSizeMain * density!!, padding, preferences)
		val cp = cellData!!
		textPainter!!.setDate(cp.dateText, cp.isToday, cp.isWeekEnd, cp.isCurrentMonth)
	}

	private fun drawGrid(canvas: Canvas) {
		// These are the top and left one-pixel lines; a non-round background starts at (1, 1), so
		// it leaves them uncovered.
		canvas.drawLine(0f, 0f, viewWidth.toFloat(), 0f, gridPaint)
		canvas.drawLine(0f, 0f, 0f, viewHeight.toFloat(), gridPaint)
		drawable.draw(canvas)
	}

	private fun drawDate(canvas: Canvas) {
		if (textPainter != null) {
			textPainter!!.draw(canvas)
		}
	}

	private fun drawHoliday(canvas: Canvas) {
		if (holidayPainter != null) {
			holidayPainter!!.draw(canvas)
		}
	}

	private fun drawIcons(canvas: Canvas) {
		// The black or white icon is chosen from the cell's unfaded color.
		val cp = cellData
		if (cp != null) {
			if (cp.isIndividual) {
				cp.selectIcon(starIcon, starWhiteIcon).draw(canvas)
			}
			if (cp.hasNote) {
				cp.selectIcon(noteIcon, noteWhiteIcon).draw(canvas)
			}
		}
	}

	private fun drawIndicator(canvas: Canvas) {
		if (indicatorPainter != null) {
			indicatorPainter!!.draw(canvas)
		}
	}

	private fun drawPayment(canvas: Canvas) {
		if (paymentPainter != null) {
			paymentPainter!!.draw(canvas)
		}
	}

	private fun setupGridColor() {
		gridPaint.color = preferences.colorGrid
	}

	private fun hasText(text: String?) = text != null

	private fun setupHoliday() {
		holidayPainter = null
		// The holiday painter uses indicatorTextSize, so setupIndicator must run first.
		if (hasText(cellData!!.holidayText)) {
			holidayPainter = HolidayIndicator(indicatorTextSize).apply {
				setText(cellData!!.holidayText, cellData!!.color, padding)
			}
		}
	}

	private fun setupIndicator() {
		// This value is also reused by setupHoliday; for example, size 10 at density 2.0 gives 20.
		indicatorTextSize = preferences.textSizeIndicator * density!!

		val cp = cellData!!
		val hasText = hasText(cp.indicatorText)
		indicatorPainter = null
		if (hasText) {
			indicatorPainter = CellLabel(indicatorTextSize)

			// In round decor mode the label color contrasts with white; otherwise it contrasts
			// with the cell color.
			val color = if (preferences.shiftDecorMode == ShiftDecorMode.SHIFT_DECOR_ROUND)
				Color.WHITE
			else
				cellData!!.color

			indicatorPainter!!.setText(
				cellData!!.indicatorText,
				ColorPalette.contrastingTextColor(color),
				padding
			)
		}
	}

	private fun loadIcons(context: Context) {
		val iconPadding = resources.getDimension(R.dimen.icon_padding).toInt()
		val iconSize = resources.getDimension(R.dimen.icon_size).toInt()

		starIcon = context.loadDrawable(R.drawable.ico_star)
		noteIcon = context.loadDrawable(R.drawable.ic_actions_note)
		starWhiteIcon = context.loadDrawable(R.drawable.ico_star_white)
		noteWhiteIcon = context.loadDrawable(R.drawable.ic_actions_note_white)

		// The note icon sits right below the star icon.
		val x = iconPadding
		val y = iconPadding + iconSize
		
		// The star spans (p, p) to (p+s, p+s); with padding 4 and size 16 it covers y 4..20 and
		// the note covers y 20..36.
		starIcon.setSquareIconBounds(iconPadding, iconSize)
		starWhiteIcon.setSquareIconBounds(iconPadding, iconSize)
		
		noteIcon.setIconBounds(x, y, iconSize, y + iconSize)
		noteWhiteIcon.setIconBounds(x, y, iconSize, y + iconSize)
	}

	private fun Drawable.setIconBounds(x: Int, y: Int, size: Int, bottom: Int) {
		setBounds(x, y, x + size, bottom)
	}

	private fun Drawable.setSquareIconBounds(x: Int, size: Int) {
		setBounds(x, x, x + size, x + size)
	}

	private fun isSelectedCell(): Boolean {
		return cellData!!.isSelected
	}

	private fun isSeparatedInactive(isCurrentMonth: Boolean): Boolean {
		return !isCurrentMonth && preferences.separateInactiveMonth
	}

	private fun setupScale() {
		// At density 2.0 padding becomes 10; at exactly 1.0 it keeps 5, which equals the scaled
		// value.
		if (density != 1f) {
			padding = (PADDING_SCALE.toFloat() * density!!).toInt()
		}
	}

	private fun setupPayment() {
		paymentPainter = null
		if (cellData!!.isPayment) {
			paymentPainter = PaydayMarker(preferences.textSizePayment * density!!, padding, preferences)
		}
	}

	private fun layoutPainters() {
		// The date's x position is set first, because sampleBounds reads it for the round
		// background.
		textPainter?.setLayout(viewWidth, preferences.shiftDecorMode == ShiftDecorMode.SHIFT_DECOR_ROUND)

		val painter = textPainter
		if (painter != null && preferences.shiftDecorMode == ShiftDecorMode.SHIFT_DECOR_ROUND) {
			drawable.bounds = painter.sampleBounds
		} else {
			drawable.setBounds(1, 1, viewWidth, viewHeight)
		}

		indicatorPainter?.layout(viewWidth, viewHeight)
		holidayPainter?.layout(viewWidth, viewHeight)
	}

	fun setCellData(cp: CellData) {
		cellData = cp

		refresh()
	}

	fun getCellData() = cellData

	/**
	 * Layers are painted back to front, so the icons end up on top.
	 */
	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		drawGrid(canvas)
		drawDate(canvas)
		drawIndicator(canvas)
		drawPayment(canvas)
		drawHoliday(canvas)
		drawIcons(canvas)
	}

	override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
		viewWidth = width
		viewHeight = height

		layoutPainters()
	}

	/**
	 * density lives in the companion object, so it is read once, from the first cell's context,
	 * and all cells share it.
	 */
	private fun initDensity() {
		if (density == 0f) {
			density = context.resources.displayMetrics.density
		}
	}

	fun refresh() {
		if (null == cellData) return

		// Order matters: setupIndicator sets the size that setupHoliday reads, and applyCellColor
		// replaces drawable before the layout below.
		setupGridColor()
		setupIndicator()
		setupDateText()
		applyCellColor()
		setupPayment()
		setupHoliday()

		// Both are zero until the first onSizeChanged, which then does the layout.
		if (viewWidth != 0 && viewHeight != 0) {
			layoutPainters()
		}

		invalidate()
	}

	companion object {
		private const val ALPHA_INACTIVE = 0x4fffffff
		private const val PADDING_SCALE = 5
		private var density = 0f
	}
}
