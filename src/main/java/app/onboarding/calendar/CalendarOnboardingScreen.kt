/*
 * Plays a scripted onboarding animation over an existing layout and a shared SparseArray of
 * calendar cells. BaseOnboardingAnimator runs the frames list. The frames slide the header away
 * and restack card, footer and calendar. They then alternate message text and background changes
 * with label fades and white-to-colour fills of sixteen calendar days, and finish by calling
 * nextOp. Views are looked up lazily, and each animated day colour is written back into cellData
 * and pushed to the calendar on every tick.
 */
package app.onboarding.calendar

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import app.common2.DateUtils2
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.CellData
import pro.lanrorio.shiftschedule.screen.onboarding.BaseOnboardingAnimator
import pro.lanrorio.shiftschedule.utils.custom.views.calendar.GridCalendar

/**
 * nextOp runs as the last frame. cellData is changed in place, so the array the caller passed ends
 * up holding the final colours.
 */
class CalendarOnboardingScreen(
    private val rootView: View,
    private val cellData: SparseArray<CellData>,
    val nextOp: () -> Unit
) : BaseOnboardingAnimator(rootView.context, 800) {


    /**
     * Each view is found on first access and then reused; the finders throw if the id is missing
     * from rootView.
     */
    private val messageView: TextView by lazy { findMessageView() }
    private val headerView by lazy { findHeaderView() }
    private val cardView by lazy { findCardView() }
    private val calendarView: GridCalendar by lazy { findCalendarView() }
    private val footerView by lazy { findFooterView() }
    private val firstView by lazy { findFirstView() }
    private val secondView by lazy { findSecondView() }
    private val thirdView by lazy { findThirdView() }


    // One entry per animation step; empty entries act as pauses.
    override val frames: List<() -> Unit> = listOf(
        { removeHeaderAndText() },
        {},
        { setText1() },
        {},
        {},
        {},
        { showLabels() },
        {},
        {},
        { slideMessageDown() },
        { },
        { setText2() },
        {},
        {},
        { showShift1() },
        { showShift2() },
        { showShift3() },
        { showShift4() },
        {},
        { slideMessageDown() },
        {},
        { setText3() },
        {},
        { showShifts5_8() },
        {},
        { showShifts9_12() },
        {},
        { showShifts13_16() },
        {},
        { slideMessageDown() },
        {},
        { setText4() },
        {},
        nextOp
    )


    private fun findMessageView(): TextView = rootView.findViewById(R.id.messageView)!!
    private fun findCalendarView(): GridCalendar = rootView.findViewById(R.id.calendar)!!

    private fun findFirstView(): View = rootView.findViewById(R.id.viewOne)!!
    private fun findFooterView(): View = rootView.findViewById(R.id.footerGuideline)!!
    private fun findCardView(): View = rootView.findViewById(R.id.cardView)!!
    private fun findSecondView(): View = rootView.findViewById(R.id.viewTwo)!!
    private fun findThirdView(): View = rootView.findViewById(R.id.viewThree)!!
    private fun findHeaderView(): View = rootView.findViewById(R.id.headerGuideline)!!

    /**
     * Heights are read at call time, so this must run after layout. For example, with a card
     * height of 400 and a footer height of 50, the header moves to minus its own height, the card
     * to y 200, the footer to 600 and the calendar to 650. Each view then sits directly below the
     * one before it.
     */
    private fun slideOutHeaderAndCards() {
        headerView.animate().setDuration(800).y(-headerView.height.toFloat())
        cardView.animate().setDuration(800).y(.5f * cardView.height)

        footerView.animate().setDuration(800).y(cardView.height + .5f * cardView.height)
        calendarView.animate().setDuration(800).y(.5f * cardView.height + cardView.height + footerView.height)

        slideMessageDown()
    }

    /**
     * The background colours chain from Three to One, One to Two, Two to Four and Four to One.
     * Each message starts from the colour the previous one ended on, so reordering the text frames
     * would make the colour jump.
     */
    private fun showFirstMessage() {
        val messageLayerView = rootView.findViewById<View>(R.id.messageLayerView)!!
        changeBgColor(messageLayerView, colorThree, colorOne)
        val messageView: TextView = rootView.findViewById(R.id.messageView)!!
        setText(messageView, R.string.onb_1_1)
    }

    private fun showSecondMessage() {
        val messageLayerView = rootView.findViewById<View>(R.id.messageLayerView)!!
        changeBgColor(messageLayerView, colorOne, colorTwo)
        setText(messageView, R.string.onb_1_2)
    }

    private fun showThirdMessage() {
        val messageLayerView = rootView.findViewById<View>(R.id.messageLayerView)!!
        changeBgColor(messageLayerView, colorTwo, colorFour)
        setText(messageView, R.string.onb_1_3)
    }

    private fun showFourthMessage() {
        val messageLayerView = rootView.findViewById<View>(R.id.messageLayerView)!!
        changeBgColor(messageLayerView, colorFour, colorOne)
        setText(messageView, R.string.onb_1_4)
    }

    private fun removeHeaderAndText() {
        slideOutHeaderAndCards()
    }

    private fun setText1() {
        showFirstMessage()
    }

    private fun setText2() {
       showSecondMessage()
    }

    private fun setText3() {
        showThirdMessage()
    }

    private fun setText4() {
        showFourthMessage()
    }

    /**
     * The end actions chain the fades, so viewTwo starts only after viewOne finishes, and
     * viewThree only after viewTwo.
     */
    private fun fadeInFirstView() {
        firstView.animate().alpha(1f).withEndAction { fadeInSecondView() }
    }

    private fun fadeInSecondView() {
        secondView.animate().alpha(1f).withEndAction { fadeInThirdView() }
    }

    private fun fadeInThirdView() {
        thirdView.animate().alpha(1f)
    }

    private fun showLabels() {
        fadeInFirstView()
    }

    /**
     * Days 1 to 4 of month 0 of 2018 get colorOne, colorTwo, colorThree and colorThree.
     */
    private fun showFirstShift() {
        val day = DateUtils2.ymdToJulian(2018, 0, 1)
        animateDayColor(day, colorOne)
    }

    private fun showSecondShift() {
        val day = DateUtils2.ymdToJulian(2018, 0, 2)
        animateDayColor(day, colorTwo)
    }

    private fun showThirdShift() {
        val day = DateUtils2.ymdToJulian(2018, 0, 3)
        animateDayColor(day, colorThree)
    }

    private fun showFourthShift() {
        val day = DateUtils2.ymdToJulian(2018, 0, 4)
        animateDayColor(day, colorThree)
    }

    private fun showShift1() {
       showFirstShift()
    }

    private fun showShift2() {
        showSecondShift()
    }

    private fun showShift3() {
       showThirdShift()
    }

    private fun showShift4() {
        showFourthShift()
    }

    private fun showShifts13_16() {
        showShiftsStartingAt(13)
    }

    private fun showShifts5_8() {
        showShiftsStartingAt(5)
    }

    private fun showShifts9_12() {
        showShiftsStartingAt(9)
    }

    /**
     * Repeats that four-day pattern from startDate, so the calls with 5, 9 and 13 cover days 5 to
     * 16. All four fills start together.
     */
    private fun showShiftsStartingAt(startDate: Int) {
        animateDayColor(DateUtils2.ymdToJulian(2018, 0, startDate), colorOne)
        animateDayColor(DateUtils2.ymdToJulian(2018, 0, startDate + 1), colorTwo)
        animateDayColor(DateUtils2.ymdToJulian(2018, 0, startDate + 2), colorThree)
        animateDayColor(DateUtils2.ymdToJulian(2018, 0, startDate + 3), colorThree)
    }

    private fun slideMessageDown() {
        val messageLayerView = rootView.findViewById<View>(R.id.messageLayerView)!!
        slideViewDown(messageView, messageLayerView)
    }

    /**
     * cellData must hold an entry for day. data is captured once, so each tick copies the original
     * cell with only its colour changed, moving from white to color over 400 ms.
     */
    private fun animateDayColor(day: Int, color: Int) {
        val data = cellData.get(day)
        ValueAnimator.ofObject(ArgbEvaluator(), Color.WHITE, color).apply {
            duration = 400
            addUpdateListener { animation ->

                val animatedValue = animation.animatedValue
                // The array is updated before setCellData, so overlapping animations on different
                // days each keep their own key current in the view.
                cellData.put(day, data.copy(color = animatedValue as Int))
                calendarView.setCellData(cellData)
            }
            start()
        }
    }
}
