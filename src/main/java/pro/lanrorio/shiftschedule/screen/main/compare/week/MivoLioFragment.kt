/*
 * Shows one compared week as a stack of team rows. Each list emitted by the fragment's own view
 * model replaces every row, and edit or delete taps on a row go to the parent fragment's
 * comparison view model along with the row's index. Year and week are read lazily from the
 * arguments bundle that newInstance fills.
 */
package pro.lanrorio.shiftschedule.screen.main.compare.week

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.fragment_week_compare.*
import pro.lanrorio.shiftschedule.MyLifecycleFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.core.Resource
import androidx.core.os.bundleOf
import pro.lanrorio.shiftschedule.core.extensions.debugLog
import pro.lanrorio.shiftschedule.core.extensions.observe
import pro.lanrorio.shiftschedule.screen.main.compare.CompareSchedulesViewModel
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences
import pro.lanrorio.shiftschedule.utils.custom.views.calendar.background.CalendarBackgroundFactory
import pro.lanrorio.shiftschedule.utils.custom.views.teamweek.TeamWeekView

class MivoLioFragment : MyLifecycleFragment() {

    val viewModel by createViewModelLazy(MivoLioViewModel::class, { viewModelStore }, { viewModelFactory })

    /**
     * Must be assigned before teamWeeks first emits, because every row rebuild passes it to bind.
     */
    lateinit var calendarPreferences: AppPreferences
    lateinit var backgroundFactory: CalendarBackgroundFactory

    val year: Int by lazy {
        val args = arguments ?: throw RuntimeException("No arguments passed")
        // Throws if arguments were never set; a missing key gives null, and the cast to Int then
        // throws.
        args.get("year") as Int
    }
    val week: Int by lazy {
        val args = arguments ?: throw RuntimeException("No arguments passed")
        args.get("week") as Int
    }

    val parentModel by lazy {
        // Throws unless this fragment is nested in another fragment. Keying on the parent's store
        // means the parent's own comparison view model is reused, not a new one.
        ViewModelProvider(parentFragment!!, viewModelFactory)[CompareSchedulesViewModel::class.java]
    }

    companion object {
        fun newInstance(year: Int, week: Int): MivoLioFragment {
            val fragment = MivoLioFragment()
            debugLog(fragment, "newInstance(), year: $year, week: $week")
            fragment.arguments = bundleOf(
                    "year" to year,
                    "week" to week
            )
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_week_compare, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuild one row view per compared team week
        observe(viewModel.teamWeeks()) {
            // Clears earlier rows so that a new emission does not stack rows on top of the old
            // ones.
            rows.removeAllViews()
            it.forEachIndexed { i, row ->
                val view = TeamWeekView(context!!)
                // A size of 0 with weight 1 gives each row an equal share of the container along
                // its weighted axis, so three rows take a third each.
                view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
                view.bind(Resource.Success(row), calendarPreferences, backgroundFactory)
                // The row's position in the emitted list identifies the team to the parent model.
                view.setOnEditListener { parentModel.editScheduleTeam(row.scheduleId, row.teamName, i) }
                view.setOnDeleteListener { parentModel.deleteScheduleTeam(i) }
                rows.addView(view)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
