/*
 * Shows a modal dialog for picking a schedule and team, starting from a choice read from the
 * fragment arguments. onCreateDialog binds the selector to a view model built with the parent
 * fragment's default factory, then wraps the selector in the dialog. Pressing OK sends the
 * selector's current pair and the position argument to a parent that implements
 * ScheduleTeamListener.
 */
package schedule.team.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import binding.TeamSelectorBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.customview.customView
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KProperty
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.ScheduleInfo
import pro.lanrorio.shiftschedule.data.schedule.TeamInfo
import pro.lanrorio.shiftschedule.utils.custom.views.schedule_team_selector.ScheduleTeamSelector
import selector.ScheduleTeamSelectorModel

@AndroidEntryPoint
class ScheduleTeamDialogFragment : DialogFragment() {

    /**
     * Implemented by the parent fragment to receive the chosen schedule id, team name and the
     * position from the arguments.
     */
    interface ScheduleTeamListener {
        fun onScheduleTeamSelected(scheduleId: String, teamName: String, position: Int)
    }

    //region Dialog args and helper delegates
    val scheduleId: String? by ScheduleIdArgDelegate()
    /**
     * Each delegate reads the argument whose key is the property's own name, so the bundle keys
     * must be scheduleId, teamName and position.
     */
    val teamName: String? by TeamNameArgDelegate()
    /**
     * The position argument must be present, since a missing value cannot be cast to a non-null
     * Int.
     */
    val position: Int by PositionArgDelegate()
    //endregion

    val viewModel: ScheduleTeamSelectorModel by viewModels(factoryProducer = { requireParentFragment().defaultViewModelProviderFactory })

    /**
     * Both are set in onCreateDialog, which must run before notifySelection.
     */
    private lateinit var dialog: MaterialDialog
    private lateinit var contentView: TeamSelectorBinding
    private var scheduleTeams: List<Pair<ScheduleInfo, List<TeamInfo>>> = listOf()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        contentView = TeamSelectorBinding.inflate(LayoutInflater.from(requireContext()))
        setupScheduleSelector(contentView.teamSelector, viewModel)

        dialog = MaterialDialog(requireContext(), ModalDialog)
            .customView(view = contentView.root)
            .positiveButton(android.R.string.ok) { notifySelection(it) }
            .negativeButton(android.R.string.cancel)
            .title(R.string.title_select)
        return dialog
    }

    private fun setupScheduleSelector(
        scheduleLayout: ScheduleTeamSelector,
        model: ScheduleTeamSelectorModel
    ) {
        scheduleLayout.bindViewModel(model, lifecycle)
        // Preselects only when scheduleId differs from the __WRONG_ID__ marker and teamName is
        // present; otherwise the selector is left as binding set it.
        if (scheduleId != "__WRONG_ID__" && teamName != null) {
            scheduleLayout.scheduleAndTeam = requireNotNull(scheduleId) to requireNotNull(teamName)
        }
    }

    private fun notifySelection(dialog: MaterialDialog) {
        (parentFragment as? ScheduleTeamListener)?.apply {
            val selectedScheduleTeam = contentView.teamSelector.scheduleAndTeam
            onScheduleTeamSelected(selectedScheduleTeam.first, selectedScheduleTeam.second, position)
        }
    }

    //region Argument delegates
    private class ScheduleIdArgDelegate {
        /**
         * provideDelegate returns a lazy, so each argument is read once on first access and cached
         * after that.
         */
        operator fun provideDelegate(thisRef: Any?, prop: KProperty<*>) =
            lazy { (thisRef as Fragment).arguments?.get(prop.name) as String? }
    }

    private class TeamNameArgDelegate {
        operator fun provideDelegate(thisRef: Any?, prop: KProperty<*>) =
            lazy { (thisRef as Fragment).arguments?.get(prop.name) as String? }
    }

    private class PositionArgDelegate {
        operator fun provideDelegate(thisRef: Any?, prop: KProperty<*>) =
            lazy { (thisRef as Fragment).arguments?.get(prop.name) as Int }
    }
    //endregion
}
