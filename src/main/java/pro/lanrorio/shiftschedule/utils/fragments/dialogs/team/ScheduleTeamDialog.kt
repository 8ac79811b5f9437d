/*
 * Shows a dialog where the user picks a schedule and team through a ScheduleTeamSelector. The
 * scheduleId, teamName and position arguments are read lazily from the fragment's arguments, and
 * the first two preselect the selector when usable. The selector is bound to a view model built by
 * the injected factory. The lambda handed to the builder sends the selected pair and the unchanged
 * position to a parent fragment that implements OnScheduleTeamSelectedListener.
 */
package pro.lanrorio.shiftschedule.utils.fragments.dialogs.team

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import e.a.a.f_2
import javax.inject.Inject
import kotlin.reflect.KProperty
import pro.lanrorio.shiftschedule.MyLifecycleDialogFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.utils.custom.views.schedule_team_selector.ScheduleTeamSelector
import pro.lanrorio.shiftschedule.utils.custom.views.schedule_team_selector.ScheduleTeamSelectorViewModel
import pro.lanrorio.shiftschedule.viewmodels.ViewModelFactory

class ScheduleTeamDialog : MyLifecycleDialogFragment() {

    @Inject
    lateinit var factory: ViewModelFactory

    /**
     * Argument keys equal the property names, so callers must put "scheduleId", "teamName" and
     * "position" into the arguments bundle.
     */
    val scheduleId: String? by ScheduleIdArgument()
    val teamName: String? by TeamNameArgument()
    val position: Int by PositionArgument()

    /**
     * Created on first access through the injected factory, so factory must be set before
     * onCreateDialog touches model.
     */
    val model: ScheduleTeamSelectorViewModel
        by viewModels { factory }

    private lateinit var contentView: View
    private lateinit var dialog: f_2

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Needs an attached context; the inflated root is kept in contentView so the lambda below
        // can reach the selector.
        val rootView = View.inflate(context!!, R.layout.dialog_schedule_team, null)
        contentView = rootView
        val scheduleLayout: ScheduleTeamSelector = rootView.findViewById(ViewIds.scheduleLayout)
        bindSelector(scheduleLayout, model)

        val builder = getStyledBuilder()
        with(builder) {
            a(contentView, false)
            h(android.R.string.ok)
            d(android.R.string.cancel)
            c { _, _ ->
                val parent = parentFragment
                // If the parent does not implement the listener, the selection is dropped.
                if (parent is OnScheduleTeamSelectedListener) {
                    // Read when the lambda runs, so it reflects the user's latest choice rather
                    // than the preselected value.
                    val (scheduleId, team) = contentView
                        .findViewById<ScheduleTeamSelector>(ViewIds.scheduleLayout)
                        .scheduleAndTeam

                    // position is passed back exactly as it was received in the arguments.
                    parent.onScheduleTeamSelected(scheduleId, team, position)
                }
            }
            i(R.string.dialog_select_schedule_and_team)
        }

        dialog = builder.a()
        return dialog
    }

    private fun bindSelector(
            scheduleLayout: ScheduleTeamSelector,
            viewModel: ScheduleTeamSelectorViewModel
    ) {
        // Binding happens before any preselection is written into the selector.
        scheduleLayout.bind(viewModel, lifecycle)
        // Preselect only when a valid schedule id and a team were passed
        if (scheduleId != "__WRONG_ID__" && teamName != null) {
            scheduleLayout.scheduleAndTeam = scheduleId!! to teamName!!
        }
    }

    // Each argument delegate reads the fragment argument named after the property
    private class ScheduleIdArgument {
        /**
         * Returns a lazy delegate, so the bundle is read on first property access; a null
         * arguments bundle throws RuntimeException.
         */
        operator fun provideDelegate(
                thisRef: Fragment,
                property: KProperty<*>
        ) = lazy {
            (thisRef.arguments ?: throw RuntimeException("No arguments passed"))
                    .get(property.name) as String?
        }
    }

    private class TeamNameArgument {
        operator fun provideDelegate(
                thisRef: Fragment,
                property: KProperty<*>
        ) = lazy {
            (thisRef.arguments ?: throw RuntimeException("No arguments passed"))
                    .get(property.name) as String?
        }
    }

    /**
     * Unlike the string delegates, this one casts to a non-null Int, so a missing "position" key
     * fails on first access.
     */
    private class PositionArgument {
        operator fun provideDelegate(
                thisRef: Fragment,
                property: KProperty<*>
        ) = lazy {
            (thisRef.arguments ?: throw RuntimeException("No arguments passed"))
                    .get(property.name) as Int
        }
    }

    interface OnScheduleTeamSelectedListener {
        fun onScheduleTeamSelected(scheduleId: String, team: String, position: Int)
    }
}
