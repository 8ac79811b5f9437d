/*
 * Runs the team-editing step of the schedule editor: a list of teams that can be added, swiped
 * away and opened for editing, plus a schedule preview. Every change reported by TeamAdapter is
 * logged as an analytics event and written to the model through saveStepState. The model feeds
 * back into the adapter and the preview through LiveData observers. Editing a single team happens
 * in EditTeamFragment inside SecondaryActivity under request code 1001, and onActivityResult puts
 * the returned team back at its list position.
 */
package pro.lanrorio.shiftschedule.screen.editor.steps.teams

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_step_edit_teams.*
import pro.lanrorio.shiftschedule.R
import analytics2.ScheduleEvent
import pro.lanrorio.shiftschedule.analytics.dispatch
import pro.lanrorio.shiftschedule.data.Team
import pro.lanrorio.shiftschedule.data.builder.TeamFactory
import pro.lanrorio.shiftschedule.data.builder.TeamNameGenerator
import pro.lanrorio.shiftschedule.screen.editor.StepFragment
import pro.lanrorio.shiftschedule.screen.team.EditTeamFragment
import pro.lanrorio.shiftschedule.support.DateUtils
import pro.lanrorio.shiftschedule.support.FragmentMenus
import androidx.core.os.bundleOf
import pro.lanrorio.shiftschedule.support.listeners.ActionListener
import pro.lanrorio.shiftschedule.tutorial.TutorialHelper
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.custom.views.DragSwipeCallback
import pro.lanrorio.shiftschedule.utils.custom.views.DragSwipeListener
import pro.lanrorio.shiftschedule.utils.custom.views.TeamEditorItem

class EditTeamsFragment : StepFragment(), ActionListener {

    /**
     * The first callback runs on each list change the adapter reports: it dispatches the event
     * with its trigger, then copies the adapter's teams into the model.
     */
    val adapter = TeamAdapter({ trigger ->
        dispatch(ScheduleEvent.TeamListChangedEvent(trigger))
        saveStepState()
    }, this::onItemClick)

    @Inject
    lateinit var teamNameGenerator: TeamNameGenerator

    /**
     * The model only receives the list the adapter currently holds, so edits the adapter doesn't
     * report are not saved until this runs.
     */
    override fun saveStepState() {
        model.setTeams(adapter.teams)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.help, menu)
        FragmentMenus.addMenuItems(this, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.help) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val teamItemView = layoutManager.findViewByPosition(0)
            // The tutorial is shown only if the first row is currently laid out, because one of
            // its steps points at that row's left arrow.
            if (teamItemView != null) {
                val teamItem = teamItemView.findViewById<TeamEditorItem>(R.id.teamItem)
                val tutorials = arrayOf(
                    TutorialHelper.create(recyclerView, R.string.tutor_teams_list, R.string.tutor_teams_list_desc),
                    TutorialHelper.create(teamItem.findViewById(R.id.left), R.string.tutor_teams_use_arrows),
                    TutorialHelper.create(scheduleView, R.string.tutor_teams_result))
                TutorialHelper.show(activity!!, *tutorials)
            }
        }
        // The help item is not consumed here; the call always falls through to the superclass
        // result.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun addTeam() {
        // The generator is given the existing teams, and the new team starts on today's Julian
        // day.
        val name = teamNameGenerator.createName(adapter.teams)
        val team = TeamFactory.team {
            this.name = name
            julianDay = DateUtils.todayJulianDay()
        }
        adapter.add(team)
        // The new team has just been appended, so itemCount - 1 is its position, and the team
        // editor opens for it right away.
        onItemClick(team, adapter.itemCount - 1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_step_edit_teams, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = adapter
        val swipeCallback = DragSwipeCallback(context, object : DragSwipeListener {
            override fun onSwiped(position: Int) {
                // Removal is allowed only while at least two teams remain. For example, with 3
                // teams a swipe leaves 2, but with 1 team the swipe is undone.
                if (adapter.itemCount > 1) {
                    adapter.removeAt(position)
                } else {
                    // the last team can't be removed, so the swiped item is restored
                    Toast.makeText(requireActivity(), R.string.you_need_have_team, Toast.LENGTH_LONG).show()
                    // With a single team left it can only be at position 0, so refreshing that row
                    // redraws it in place.
                    adapter.notifyItemChanged(0)
                }
            }

            // Drag moves need no handling here; only swipes act on the list.
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
        })
        ItemTouchHelper(swipeCallback)
                .attachToRecyclerView(recyclerView)
    }

    fun onItemClick(team: Team, layoutPosition: Int) {
        val name = EditTeamFragment::class.java.name
        // Every team that shares the edited team's name is left out, so the editor receives only
        // the names of the other teams.
        val teamNames = adapter.teams.map { it.name }.filterNot { it == team.name }
        // The position travels with the team and is returned in the result, so the edited team
        // replaces the same row.
        SecondaryActivity.start(
            this, name, bundleOf("team" to team, "layoutPosition" to layoutPosition, "teamNames" to teamNames), requestCode = 1001)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each update from the model replaces the adapter's whole list.
        model.teams.observe(this, Observer {
            adapter.setTeams(it!!)
        })

        model.schedule.observe(this, Observer {
            scheduleView.setSchedule(it)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results from other request codes, cancelled edits and results without data are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val layoutPosition = data.getIntExtra("layoutPosition", -1)
            val team = data.getParcelableExtra<Parcelable>("team") as Team
            // A missing position defaults to -1, and in that case the returned team is discarded.
            if (layoutPosition != -1) {
                adapter.replace(layoutPosition, team)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun newInstance(): EditTeamsFragment {
            return EditTeamsFragment()
        }
    }
}
