/*
 * A custom FrameLayout that shows a schedule spinner and a team spinner, fed by a view model's
 * UiState LiveData. The view acts as its own LifecycleOwner: bindViewModel stores the model and
 * registers the view on a host lifecycle, and the host's create, resume and pause events are
 * forwarded to the view's own registry. When the view is attached, it observes the view state and
 * calls load. Content states reach handleData, which fills the schedule list and applies a
 * selection through scheduleAndTeam. bindViewModel must run before attach, or that attach observes
 * nothing.
 */
package pro.lanrorio.shiftschedule.utils.custom.views.schedule_team_selector

import selector.ScheduleTeamSelectorModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import app.common.ext.makeInvisible
import app.common.ext.show
import app.common2.UiState
import app.databinding.MainScreenBinding
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reactivecircus.flowbinding.android.widget.itemSelections
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule

class ScheduleTeamSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleOwner, LifecycleObserver {
    private val scheduleAdapter =
        ArrayAdapter<String>(context, R.layout.view_picker_item)
    private val teamAdapter = ArrayAdapter<String>(context, R.layout.view_picker_item)
    private val binding = MainScreenBinding.inflate(LayoutInflater.from(context), this, true)

    private lateinit var viewModel: ScheduleTeamSelectorModel

    // Selection requested before the matching schedule was loaded
    private var pendingScheduleAndTeam: Pair<String, String>? = null

    init {
        binding.firstSpinner.adapter = scheduleAdapter
        binding.secondSpinner.adapter = teamAdapter
    }

    var data: List<Pair<Schedule, List<String>>> = listOf()
    fun setEmptyText(text: String) {
        binding.titleView.text = text
    }

    /**
     * Turning notifications off stops clear and addAll from each notifying the spinner, so it gets
     * a single refresh. ArrayAdapter's notifyDataSetChanged also turns notifyOnChange back on.
     */
    private fun ArrayAdapter<String>.replaceItems(items: List<String>) {
        setNotifyOnChange(false)
        clear()
        addAll(items)
        notifyDataSetChanged()
    }

    private fun updateScheduleAdapter(items: List<String>) {
        scheduleAdapter.replaceItems(items)
    }

    private fun updateTeamAdapter(items: List<String>) {
        teamAdapter.replaceItems(items)
    }

    /**
     * The data is stored even when the list is empty, because the scheduleAndTeam getter and the
     * team refill index into whatever was stored last.
     */
    private fun handleData(data: List<Pair<Schedule, List<String>>>) {
        this.data = data
        if (data.isEmpty()) return

        val scheduleName = data.map { it.first.name }
        updateScheduleAdapter(scheduleName)

        // Only the first schedule decides whether any selection is applied. If its team list is
        // empty, even a pending selection is skipped.
        val (schedule, teams) = data[0]

        if (teams.isEmpty()) return

        // A pending selection wins over the default. It is never cleared, so it is applied again
        // on every later handleData. For example, with data [(A,[t1,t2]),(B,[t3])] and nothing
        // pending, the selection becomes A.id to t1.
        val defaultSchedule = pendingScheduleAndTeam ?: (schedule.id to teams.first())
        scheduleAndTeam = defaultSchedule
    }

    private val viewStateObserver =
        Observer<UiState<List<Pair<Schedule, List<String>>>>> {
            applyViewState(it)
        }

    private fun applyViewState(viewState: UiState<List<Pair<Schedule, List<String>>>>) {
        // Each state picks one view to reveal, and the listed views other than that one are
        // hidden. An unmatched state yields null, which leaves all four hidden, the root included.
        val viewToShow = when (viewState) {
            is UiState.Loading -> binding.progressRow.root
            is UiState.Empty -> binding.titleView
            is UiState.Error -> binding.buttonRow.root
            is UiState.Content -> {
                handleData(viewState.data)
                binding.root
            }
            else -> null
        }

        listOf<View>(
            binding.progressRow.root,
            binding.buttonRow.root,
            binding.titleView,
            binding.root,
        ).filter { it != viewToShow }.forEach { it.makeInvisible() }

        // The root is hidden by the filter whenever another view was chosen, so it is shown again
        // first, because the chosen view sits inside it.
        viewToShow?.let {
            binding.root.show()
            it.show()
        }
    }

    fun bindViewModel(
        viewModel: ScheduleTeamSelectorModel,
        lifecycle: Lifecycle,
    ) {
        this.viewModel = viewModel
        addLifecycleObserver(lifecycle)
    }

    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry

    // Host lifecycle events are forwarded to this view's own lifecycle
    @Suppress("UNUSED")
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    @Suppress("UNUSED")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    @Suppress("UNUSED")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    fun addLifecycleObserver(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    var scheduleAndTeam: Pair<String, String>
        get() {
            // Spinner positions map straight into data. Position 1 in the first spinner and 0 in
            // the second give data[1].first.id to data[1].second[0]. If either spinner has no
            // selection, the result is "" to "".
            return if (binding.firstSpinner.selectedItemPosition == -1 || binding.secondSpinner.selectedItemPosition == -1) "" to ""
            else data[binding.firstSpinner.selectedItemPosition].let {
                it.first.id to it.second[binding.secondSpinner.selectedItemPosition]
            }
        }
        set(scheduleAndTeam) {
            val (scheduleId, teamId) = scheduleAndTeam

            // When the schedule is found, the team adapter is refilled right away instead of
            // waiting for the itemSelections flow, so the team index can be selected in the same
            // call.
            val scheduleIndex = data.indexOfFirst { it.first.id == scheduleId }

            if (scheduleIndex != -1) {
                binding.firstSpinner.setSelection(scheduleIndex)
                updateTeamAdapter(data[scheduleIndex].second)
                val teamIndex = data[scheduleIndex].second.indexOfFirst { it == teamId }
                if (teamIndex != -1) {
                    binding.secondSpinner.setSelection(teamIndex)
                }
            } else {
                // An unknown schedule id is kept so the next handleData can apply it once that
                // schedule arrives. A known schedule with an unknown team only changes the
                // schedule spinner and its team list.
                pendingScheduleAndTeam = scheduleAndTeam
            }
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This guard covers the case where bindViewModel was never called. Only the spinner flow
        // below is then started.
        if (::viewModel.isInitialized) {
            viewModel.viewState.observe(this, viewStateObserver)
            viewModel.load()
        }
        // Every non-negative schedule position refills the team list from data. Because the
        // collection runs in this view's lifecycleScope, it stops once ON_DESTROY is sent on
        // detach.
        binding.firstSpinner.itemSelections().filter { it != -1 }.onEach { position ->
            val teams = data[position].second
            updateTeamAdapter(teams)
        }.launchIn(lifecycleScope)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // ON_DESTROY cancels lifecycleScope and ends any LiveData observation tied to this owner.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        if (::viewModel.isInitialized) {
            viewModel.viewState.removeObservers(this)
        }
    }
}
