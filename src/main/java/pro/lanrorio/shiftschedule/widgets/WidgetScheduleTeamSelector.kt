/*
 * Links two spinners so the user picks a schedule and then one of its teams, and shows loading,
 * empty and error views through showViewState. Content data is stored in data, the schedule names
 * fill the first spinner, and scheduleAndTeam is set to a pending selection or to the first
 * schedule's first team. The scheduleAndTeam setter selects by schedule id and team name and
 * refills the team spinner. A schedule id that is not yet in data is kept in pendingSelection for
 * the next load. Once the view is attached, picking a schedule refills the team list from data at
 * the same position.
 */
package pro.lanrorio.shiftschedule.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import app.common.ext.makeInvisible
import app.common.ext.show
import app.common2.UiState
import app.databinding.MainScreenBinding
import app.widget.LayoutResIds
import pro.lanrorio.shiftschedule.data.schedule.Schedule

class WidgetScheduleTeamSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val scheduleAdapter: ArrayAdapter<String> = ArrayAdapter(context, LayoutResIds.spinnerItem)
    private val teamAdapter: ArrayAdapter<String> = ArrayAdapter(context, LayoutResIds.spinnerItem)
    private val binding: MainScreenBinding = MainScreenBinding.inflate(LayoutInflater.from(context), this, true)
    var data: List<Pair<Schedule, List<String>>> = emptyList()
    private var pendingSelection: Pair<String, String>? = null

    init {
        binding.firstSpinner.setAdapter(scheduleAdapter)
        binding.secondSpinner.setAdapter(teamAdapter)
    }

    private fun updateAdapter(list: List<String>, adapter: ArrayAdapter<String>) {
        // Auto-notify is turned off so clear and addAll run as one batch, followed by a single
        // notifyDataSetChanged.
        adapter.setNotifyOnChange(false)
        adapter.clear()
        adapter.addAll(list)
        adapter.notifyDataSetChanged()
    }

    private fun updateScheduleAdapter(list: List<String>) {
        updateAdapter(list, scheduleAdapter)
    }

    private fun updateTeamAdapter(list: List<String>) {
        updateAdapter(list, teamAdapter)
    }

    private fun applyData(data: List<Pair<Schedule, List<String>>>) {
        this.data = data
        if (data.isNotEmpty()) {
            updateScheduleAdapter(data.map { it.first.name })
            val (schedule, teams) = data[0]
            if (teams.isNotEmpty()) {
                // This runs only when the first schedule has teams, and a pending selection takes
                // priority over that default.
                scheduleAndTeam = pendingSelection ?: (schedule.id to teams.first())
            }
        }
    }

    fun showViewState(viewState: UiState<List<Pair<Schedule, List<String>>>>) {
        val next: View? = when (viewState) {
            is UiState.Loading -> binding.progressRow.root
            is UiState.Empty -> binding.titleView
            is UiState.Error -> binding.buttonRow.root
            is UiState.Content -> {
                applyData(viewState.data)
                binding.root
            }

            else -> null
        }
        // Every state view except next and the root that holds them is hidden; an unmatched state
        // hides all four.
        listOf(binding.progressRow.root, binding.buttonRow.root, binding.titleView, binding.root).filter {
            // For example, with Content, next is the root itself, so the progress row, button row
            // and title are hidden and the root is shown.
            it != next && (next == null || it != binding.root)
        }.forEach { it.makeInvisible() }
        next?.show()
    }

    var scheduleAndTeam: Pair<String, String>
        get() = if (binding.firstSpinner.selectedItemPosition != -1 && binding.secondSpinner.selectedItemPosition != -1) {
            data[binding.firstSpinner.selectedItemPosition].let { (schedule, teams) ->
                schedule.id to teams[binding.secondSpinner.selectedItemPosition]
            }
        } else {
            "" to ""
        }
        set(value) {
            val scheduleId = value.first
            val teamName = value.second
            val indexSchedule = data.indexOfFirst { it.first.id == scheduleId }
            if (indexSchedule != -1) {
                binding.firstSpinner.setSelection(indexSchedule)
                // The team adapter is refilled here first, so the team index below refers to the
                // new list.
                updateTeamAdapter(data[indexSchedule].second)
                // An unknown team name leaves the team spinner's selection as it was.
                data[indexSchedule].second.indexOf(teamName).takeIf { it != -1 }?.let {
                    binding.secondSpinner.setSelection(it)
                }
            } else {
                // Schedule not loaded yet; applied once data arrives
                pendingSelection = value
            }
        }

    fun setEmptyText(text: String) {
        binding.titleView.text = text
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is only set on attach, so before that the team list changes only through
        // the scheduleAndTeam setter.
        binding.firstSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes data, so data and the schedule adapter must hold the same
                // order, as applyData fills them.
                updateTeamAdapter(data[position].second)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
}
