/*
 * Shows a GridCalendar whose days start at 1 January 2018, then runs two OnboardingSeries one
 * after the other before showNextButton is called. When the view is created, datesModel supplies
 * 42 consecutive days. These become CalendarCell entries keyed by julian day in a SparseArray,
 * which feeds both the grid and the two series. The first series gets series2's start as its
 * callback. Both series are stopped when the view is destroyed.
 */
package pro.lanrorio.shiftschedule.screen.onboarding.calendar

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Calendar
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.DatesModel
import pro.lanrorio.shiftschedule.date.DateUtils
import pro.lanrorio.shiftschedule.screen.main.calendar.month.CalendarCell
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingFragment
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingSeries
import pro.lanrorio.shiftschedule.utils.custom.views.calendar.GridCalendar
import pro.lanrorio.shiftschedule.utils.custom.views.calendar.background.BackgroundFactory

class OnboardingCalendarFragment : OnboardingFragment() {
    lateinit var series1: OnboardingSeries
    lateinit var series2: OnboardingSeries
    lateinit var cellData: SparseArray<CalendarCell>
    /**
     * Must be set before onViewCreated, which uses it straight away; reading it unset throws.
     */
    lateinit var datesModel: DatesModel

    companion object {
        fun createInstance() = OnboardingCalendarFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // The series are only assigned once the dates result arrives, so the view may be destroyed
        // before they exist; these checks skip stop then instead of throwing.
        if (::series1.isInitialized) series1.stop()
        if (::series2.isInitialized) series2.stop()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_onboarding_calendar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The grid's begin day, the date request and every cell key all count from this one julian
        // day.
        val bjd = DateUtils.julianDay(2018, Calendar.JANUARY, 1)
        requireView().findViewById<GridCalendar>(R.id.calendar).beginJulianDay = bjd
        datesModel.getCalendarDates(bjd, 42)
                .f { list ->
                    // Key each cell by its julian day
                    val map = list.withIndex().map {
                        // The key is the start day plus the list position, so index 0 maps to bjd
                        // and index 41 to bjd + 41; keys never repeat, so no put overwrites
                        // another.
                        val f = bjd + it.index
                        val v = it.value
                        f to CalendarCell(f, v.dateText, false, 0, null, v.isCurrentMonth, false, false, v.isWeekend, null, false, false, false)
                    }
                    val array = SparseArray<CalendarCell>()
                    for (pair in map) {
                        array.put(pair.first, pair.second)
                    }
                    array
                }
                .a(h.b.l0.c.a.a())
                .d { cellData = it }
                .a({ sparseArray ->
                    if (this@OnboardingCalendarFragment.view !== view) return@a
                    val calendarPreferences = OnboardingCalendarPreferences
                    requireView().findViewById<GridCalendar>(R.id.calendar).setBackgroundFactory(BackgroundFactory(calendarPreferences))
                    requireView().findViewById<GridCalendar>(R.id.calendar).setPreferences(calendarPreferences)
                    val calendar = requireView().findViewById<GridCalendar>(R.id.calendar)
                    calendar.setCellData(sparseArray)
                    // series2 must exist first, because series1 holds the bound reference
                    // series2::start and calls it as its finish callback.
                    series2 = SecondCalendarSeries(view, cellData) { showNextButton() }
                    series1 = FirstCalendarSeries(view, cellData, series2::start)
                    series1.start()
                }, { })
        val transition = LayoutTransition()
        transition.setDuration(800)
        // context!! throws if the fragment is detached, and the cast needs the resource to define
        // an animator set.
        transition.setAnimator(LayoutTransition.APPEARING, AnimatorInflater.loadAnimator(context!!, R.animator.alpha_animator_full) as AnimatorSet)
        val container = requireView().findViewById<ConstraintLayout>(R.id.container)
        container.layoutTransition = transition
    }
}
