/*
 * Screen that edits the list of teams. The adapter's callback tracks each change in analytics and
 * saves it through saveEditorState into viewModel.setTeams, while the viewModel.teams LiveData
 * refills the adapter. Tapping a row, or adding a team, opens EditTeamFragment in
 * SecondaryActivity with request code 1001, and onActivityResult puts the returned team back at
 * its position. The view binding is valid only between onCreateView and onDestroyView.
 */
package app.teamlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import analytics2.ScheduleEvent
import androidx.core.os.bundleOf
import app.common.ext.observeLiveDataInFragment
import app.common2.DateUtils2
import app.listeners.OnItemMoveListener
import app.listeners.SwipeCallback
import app.team.edit.EditTeamFragment
import app.ui2.tintMenuIcons
import binding.ScheduleListBinding
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.factory.TeamNameGenerator
import pro.lanrorio.shiftschedule.data.factory.team
import pro.lanrorio.shiftschedule.data.schedule.Team
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.interfaces.Addable
import tapTarget.createTarget
import tapTarget.createTransparentTarget
import tapTarget.showTargets
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TeamListFragment : BaseTeamsFragment(), Addable {
    /**
     * Every change the adapter reports is tracked in analytics and then written to the view model.
     */
    val teamAdapter = TeamEditorAdapter({ trigger ->
        analytics.track(ScheduleEvent.TeamListChangedEvent(trigger))
        saveEditorState()
    }, { team, pos ->
        onItemClick(team, pos)
    })
    
    lateinit var teamNameGenerator: TeamNameGenerator
    private var _binding: ScheduleListBinding? = null
    /**
     * Throws if it is read outside the view lifecycle.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance(): TeamListFragment {
            return TeamListFragment()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = teamAdapter
        val swipeCallback = SwipeCallback(context, object : OnItemMoveListener {
            override fun onItemMoved(fromPos: Int, toPos: Int) {
            }

            override fun onItemSwiped(position: Int) {
                // A swipe removes the team only when more than one remains, so the list never
                // becomes empty.
                if (teamAdapter.itemCount > 1) {
                    teamAdapter.removeTeam(position)
                } else {
                    Toast.makeText(requireActivity(), R.string.error_minimum_teams_requirement, Toast.LENGTH_LONG).show()
                    // Redraw the swiped row so the last team stays visible
                    teamAdapter.notifyItemChanged(0)
                }
            }
        })

        ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.recyclerView)
    }

    private fun onItemClick(team: Team, pos: Int) {
        val className = EditTeamFragment::class.java.name
        // The editor receives the team, its row position and the names of all other teams. The
        // position comes back in the result so the right row is replaced.
        val teamsExceptThisOne = teamAdapter.getTeams().map { it.name }.filter { it != team.name }.toTypedArray()
        val bundle = bundleOf(Pair("team", team), Pair("layoutPosition", pos), Pair("teamNames", teamsExceptThisOne))
        SecondaryActivity.startFromFragment(this, className, bundle, 1001)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        // "LLLL" gives the stand-alone month name, followed by the year. Its first letter is then
        // capitalized when it is lowercase.
        val buildMonthDateString =
            SimpleDateFormat("LLLL, yyyy", Locale.ROOT).format(Calendar.getInstance().time)
        binding.emptyView.text = buildMonthDateString.replaceFirstChar { firstChar ->
            if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString()
        }


        // Each emission rebuilds every adapter row from the stored list.
        observeLiveDataInFragment(viewModel.teams) {
            teamAdapter.setTeams(it)
        }

        observeLiveDataInFragment(viewModel.schedule) {
            binding.scheduleView.schedule = it
        }


    }

    override fun saveEditorState() {
        viewModel.setTeams(teamAdapter.getTeams())
    }

    override fun add() {
        // The generator sees the current teams when it picks a name, and the new team starts on
        // today's Julian day.
        var teamName = teamNameGenerator.createName(teamAdapter.getTeams())
        val team = team {
            this.name = teamName
            julianDay = DateUtils2.todayJulian()
        }
        teamAdapter.addTeam(team)
        // The new team is the last model, so with three existing teams it opens the editor at
        // position 3.
        onItemClick(team, teamAdapter.itemCount - 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for this screen's request code 1001 that carries data is
        // handled.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val itemPos = data.getIntExtra("layoutPosition", -1)
            val team = data.getParcelableExtra<Team>("team")!!
            // A result without a layoutPosition reads as -1 and is ignored. replaceTeam reports
            // the edit, which also saves it.
            if (itemPos != -1) {
                teamAdapter.replaceTeam(itemPos, team)
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.schedule_menu, menu)
        tintMenuIcons(menu)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = ScheduleListBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view is not kept.
        _binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_help) {
            // Help targets point into the first row, so they are shown only when that row is laid
            // out.
            val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager

            val firstView = layoutManager.findViewByPosition(0)
            if (firstView != null) {


                val target2 = createTransparentTarget(binding.recyclerView, R.string.teams_help_main,
                        R.string.team_help_secondary)

                val editorView = firstView.findViewById<View>(R.id.team_editor_item)!!

                val target3 = createTarget(editorView.findViewById<View>(R.id.menu_icon)!!, R.string.hint_edit_team)
                val target4 = createTransparentTarget(binding.scheduleView, R.string.hint_edit_team_date)
                // The targets are shown in order: the list, the first row's menu icon, then the
                // schedule view.
                showTargets(requireActivity(), target2, target3, target4)
            }

        }

        // The help item is not consumed here; the result always comes from the superclass.
        return super.onOptionsItemSelected(item)
    }
}
