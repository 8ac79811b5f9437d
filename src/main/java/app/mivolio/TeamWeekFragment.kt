/*
 * Shows one TeamWeekView per week row that the fragment's own view model publishes, rebuilding the
 * container on every emission. Edit and delete taps pass the row's list index to a
 * compare-schedules view model scoped to the parent fragment, so this fragment must be nested
 * inside another fragment. newInstance stores day, month and year in the arguments bundle.
 */
package app.mivolio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.calendar.view.CellBackgroundFactory
import androidx.core.os.bundleOf
import app.common.ext.observeLiveDataInFragment
import app.common2.UiState
import app.compare.CompareSchedulesViewModel
import javax.inject.Inject
import logging.Logger
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.WeekRow
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.utils.custom.views.teamweek.TeamWeekView

class TeamWeekFragment : BaseWeekFragment() {
    @Inject
    lateinit var calendarPreferences: AppPreferences

    @Inject
    lateinit var backgroundFactory: CellBackgroundFactory

    private val teamWeekViewModel: MivoLioViewModel by viewModels()
    /**
     * Scoping to the parent shares one view model instance with the parent and its other children;
     * with no parent fragment the cast throws.
     */
    private val scheduleViewModel: CompareSchedulesViewModel by viewModels(
        ownerProducer = { parentFragment as ViewModelStoreOwner }
    )

    private fun bindWeeks(container: ViewGroup, weekRows: List<WeekRow>) {
        // Clearing first keeps a repeated emission from appending a second copy of every row.
        container.removeAllViews()

        weekRows.forEachIndexed { index, week ->
            val view = TeamWeekView(requireContext()).also {
                // Height 0 with weight 1 makes a LinearLayout parent split its space evenly, so 4
                // rows each get a quarter.
                it.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f
                )
            }
            view.bind(UiState.Content(week), calendarPreferences, backgroundFactory)
            // The index captured here is the team's position in the emitted list, which the view
            // model uses to find the team.
            view.setOnEditListener { showEditTeamDialog(week, index) }
            view.setOnDeleteListener { showDeleteTeamConfirmDialog(index) }
            container.addView(view)
        }

    }

    private fun showEditTeamDialog(week: WeekRow, index: Int) {
        scheduleViewModel.editScheduleTeam(week.scheduleId, week.teamName, index)
    }

    private fun showDeleteTeamConfirmDialog(index: Int) {
        scheduleViewModel.deleteScheduleTeam(index)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_team_week, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The non-null assertion throws at once if the layout lacks this container.
        val container: ViewGroup = view.findViewById<ViewGroup>(R.id.weeks_preview_container)!!

        observeLiveDataInFragment(teamWeekViewModel.getLiveState()) { weekRows ->
            bindWeeks(
                container = container,
                weekRows = weekRows
            )
        }
    }

    companion object {
        fun newInstance(day: Int, month: Int, year: Int): TeamWeekFragment {
            val fragment = TeamWeekFragment()
            Logger.i { "newInstance: day: $day, month: $month, year: $year" }
            // Arguments survive the fragment being recreated by the system, unlike constructor
            // parameters.
            fragment.arguments = bundleOf(
                "day" to day,
                "month" to month,
                "year" to year
            )
            return fragment
        }
    }
}
