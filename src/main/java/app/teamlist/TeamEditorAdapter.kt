/*
 * Epoxy adapter that shows one TeamModel row per Team. Users can shift a team's start date from
 * its row, and the adapter can add, replace or remove teams. Each user-driven change updates the
 * models and then reports a TeamChangeTrigger through onDataChanged. getTeams reads the current
 * list back from the models.
 */
package app.teamlist

import android.view.View
import analytics2.TeamChangeTrigger
import com.airbnb.epoxy.EpoxyAdapter
import com.airbnb.epoxy.EpoxyModel
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Team
import pro.lanrorio.shiftschedule.data.utils.formatDate
import pro.lanrorio.shiftschedule.utils.custom.views.TeamEditorItem

class TeamEditorAdapter(val onDataChanged: (dataChangeReason: TeamChangeTrigger) -> Unit, val itemClick: (Team, pos: Int) -> Unit) :
        EpoxyAdapter() {
    /**
     * Stable ids come from TeamModel.id, and diffing lets Epoxy compare models when they change.
     */
    init {
        setHasStableIds(true)
        enableDiffing()
    }

    inner class TeamModel(var team: Team) : EpoxyModel<View>() {
        override fun getDefaultLayout(): Int = R.layout.team_editor_item

        /**
         * The id is the hash of the team name, so renaming a team changes its row id.
         */
        override fun id(): Long {
            return team.name.hashCode().toLong()
        }

        override fun bind(itemView: View) {
            val teamEditorItem = itemView.findViewById<TeamEditorItem>(R.id.team_editor_item)!!
            teamEditorItem.setText(team.name)
            val msg = itemView.context.getString(R.string.start_date_message, formatDate(team.startDate))
            teamEditorItem.setSummary(msg)
            teamEditorItem.setOnPrevClickListener { moveToPreviousDay() }
            teamEditorItem.setOnNextClickListener { moveToNextDay() }
            teamEditorItem.setOnClickListener { onTeamClick(it) }
        }

        private fun moveToPreviousDay() {
            // Teams are replaced with a copy, never mutated. A startDate of 100 becomes 99;
            // notifyModelChanged rebinds the row so its summary shows the new date.
            team = team.copy(startDate = team.startDate - 1)
            notifyModelChanged(this@TeamModel)
            onDataChanged(TeamChangeTrigger.date_changed)

        }

        private fun moveToNextDay() {
            team = team.copy(startDate = team.startDate + 1)
            notifyModelChanged(this@TeamModel)
            onDataChanged(TeamChangeTrigger.date_changed)
        }

        private fun onTeamClick(view: View) {
            // The position is looked up at click time, so it stays correct after rows above it are
            // removed.
            itemClick.invoke(team, getModelPosition(this))
        }
    }

    /**
     * pos indexes the models list directly and must be in range.
     */
    fun removeTeam(pos: Int) {

        removeModel(models[pos])
        onDataChanged(TeamChangeTrigger.removed)
    }

    /**
     * Does not call onDataChanged, so filling the list from stored teams does not trigger a save.
     */
    fun setTeams(items: List<Team>) {
        removeAllModels()
        items.forEach {
            val model = TeamModel(it)
            addModel(model)
        }
    }

    fun replaceTeam(position: Int, team: Team) {
        // The model is swapped in place. onDataChanged runs before the redraw, but getTeams
        // already returns the new team at that point.
        models[position] = TeamModel(team)
        onDataChanged(TeamChangeTrigger.edited_in_dialog)
        notifyItemChanged(position)
    }

    fun addTeam(team: Team) {
        addModel(TeamModel(team))
        onDataChanged(TeamChangeTrigger.added)
    }

    fun getTeams(): List<Team> {
        // Only TeamModel entries count; other models are skipped.
        return models.filterIsInstance<TeamModel>().map { it.team }
    }

}
