/*
 * Hosts the calendar onboarding screen. When the view is created, it loads 42 days of dates from a
 * fixed starting Julian day and builds a map keyed by Julian day on the IO dispatcher. It then
 * gives that map to the grid calendar and chains CalendarIntroStep into CalendarOnboardingScreen,
 * so the intro's last frame starts the screen. Both animators are kept in fields so onDestroyView
 * can stop them. An 800 ms bouncy appearing transition is also installed on the animation
 * container.
 */
package app.onboarding.calendar

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.common2.AppDispatchers
import app.common2.DateUtils2
import app.calendar.view.ShiftDecorDrawableFactory
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.CellData
import pro.lanrorio.shiftschedule.repository.dates.CalendarDatesRepository
import pro.lanrorio.shiftschedule.screen.onboarding.Playable
import pro.lanrorio.shiftschedule.utils.custom.views.calendar.GridCalendar

@AndroidEntryPoint
class OnboardingCalendarFragment : CalendarBaseFragment() {

    lateinit var calendar: GridCalendar

    @Inject
    lateinit var datesRepository: CalendarDatesRepository

    @Inject
    lateinit var appCoroutineDispatchers: AppDispatchers

    /**
     * These stay null until the dates finish loading, so the safe calls in onDestroyView skip them
     * if the view is destroyed first.
     */
    private var stepAnimator: Playable? = null
    private var cellAnimator: Playable? = null

    /**
     * Assigned in onEach before collect runs, so it is initialized by the time
     * CalendarOnboardingScreen receives it; reading it any earlier throws.
     */
    private lateinit var cellData: SparseArray<CellData>


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        calendar = view.findViewById(R.id.calendar)!!
        // A fixed date built from 2018, 0, 1 rather than the current date, so the onboarding grid
        // always starts at the same day.
        val today =
                DateUtils2.ymdToJulian(
                        2018,
                        0,
                        1
                )
        calendar.setBeginJulianDay(today)
        viewLifecycleOwner.lifecycleScope.launch {
            // The repository call runs inside a flow so that flowOn can move it and the map step
            // to the IO dispatcher, while collect stays on the lifecycle scope's dispatcher.
            flow { emit(datesRepository.getCalendarDates(today, 42)) }
                    .map { dates ->
                        SparseArray<CellData>().apply {
                            // Keys are today plus the list position, so the list is treated as
                            // consecutive days: the entry at index 2 is stored under today + 2.
                            dates.forEachIndexed { index, cell ->
                                val julianDay = index + today
                                val cellData = CellData(
                                        cellJulianDay = julianDay,
                                        dateText = cell.dateText,
                                        isCurrentMonth = cell.isCurrentMonth,
                                        isWeekEnd = cell.isWeekend
                                )
                                put(julianDay, cellData)
                            }
                        }
                    }
                    .flowOn(appCoroutineDispatchers.io)
                    .onEach { cellData = it }
                    .collect { cellDataMap ->
                        calendar.setBackgroundFactory(ShiftDecorDrawableFactory(DefaultCalendarPreferences))
                        calendar.setPreferences(DefaultCalendarPreferences)
                        calendar.setCellData(cellDataMap)
                        // When the screen finishes, its callback calls revealButton. Its start is
                        // passed to the intro as nextOp, so the screen begins only when the intro
                        // reaches its last frame.
                        val screen = CalendarOnboardingScreen(view, cellData) { revealButton() }
                        cellAnimator = screen
                        stepAnimator = CalendarIntroStep(view, screen::start)
                        stepAnimator?.start()
                    }
        }
        // Only the APPEARING animator is replaced, and the transition uses an 800 ms duration, so
        // views added to anim_container bounce in.
        val transitioner = LayoutTransition()
        transitioner.setDuration(800)
        val appearingAnimator = AnimatorInflater.loadAnimator(requireContext(), R.animator.layout_change_bouncy) as AnimatorSet
        transitioner.setAnimator(LayoutTransition.APPEARING, appearingAnimator)
        view.findViewById<ViewGroup>(R.id.anim_container)!!.layoutTransition = transitioner

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.calendar_onboarding, container, false)

    override fun onDestroyView() {
        // Both animators are stopped before super.onDestroyView, while the views they reference
        // still belong to this fragment.
        stepAnimator?.stop()
        cellAnimator?.stop()
        super.onDestroyView()
    }

    companion object {
        fun createInstance() = OnboardingCalendarFragment()
    }
}
