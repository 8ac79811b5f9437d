/*
 * Shows a modal list of schedules to pick from, fed by the view model's LiveData. onCreateDialog
 * inflates the content, wires the adapter and the empty-state button, and then observes schedules.
 * Each update refreshes the adapter, swaps the list against the add button and hides the progress
 * view. Picking a row reports its id through Callback to the target fragment, or else to the
 * parent fragment, and then dismisses the dialog. Both add actions track analytics and open the
 * schedule list screen.
 */
package selectschedule

import base.InjectingDialogFragment
import analytics2.Analytics
import analytics2.ScheduleEvent
import analytics2.TemplateShowSource
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.common.ext.hide
import app.common.ext.show
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.customview.customView
import javax.inject.Inject
import javax.inject.Provider
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import schedulelist.ScheduleListFragment

class SelectScheduleDialog : InjectingDialogFragment() {

    /** Implemented by the fragment component. */
    interface Injector {
        fun inject(dialog: SelectScheduleDialog)
    }

    /**
     * The component must implement Injector; anything else makes the cast throw.
     */
    override fun inject(component: Any) = (component as Injector).inject(this)

    interface Callback {
        fun onScheduleSelected(id: String)
    }

    @Inject
    lateinit var analyticsProvider: Provider<Analytics>

    /**
     * Resolved on the first track call, by which point injection has filled analyticsProvider.
     */
    private val analytics: Analytics by lazy { analyticsProvider.get()  }


    private val scheduleNamesAdapter = ScheduleNamesAdapter {scheduleId ->
        notifyCallbackSelected(scheduleId)
    }
    val viewModel : SelectScheduleViewModel by viewModels()
    /**
     * Assigned in onCreateDialog. onSchedulesChanged and updateEmptyState read it, so they depend
     * on that having run first.
     */
    lateinit var contentView: View


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        contentView = View.inflate(context, R.layout.dialog_select_schedule, null)
        setupViews(contentView)
        // The observer is registered after setupViews, so the adapter is already attached when the
        // first list arrives.
        viewModel.schedules.observe(this, this::onSchedulesChanged)

        return MaterialDialog(requireContext(), ModalDialog).title(R.string.schedules_select)
                .customView(view = contentView, scrollable = false)
                .negativeButton(android.R.string.cancel)
                .positiveButton(R.string.label_add, click = this::onAddScheduleClick)
    }

    private fun openSecondaryScreen(showSource: TemplateShowSource) {
        analytics.track(ScheduleEvent.TemplateShownEvent(showSource))
        // Started from the hosting activity, so any result for requestCode 2001 comes back to that
        // activity, not to this dialog.
        pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity.start(requireActivity(), ScheduleListFragment::class.java.name,
            requestCode = 2001)
    }

    private fun setupViews(view: View) {
        view.findViewById<RecyclerView>(R.id.schedulesList)!!.adapter = scheduleNamesAdapter
        val addButton = view.findViewById<TextView>(R.id.addButton)!!
        addButton.setText(R.string.label_add)
        // The add button doubles as the empty-state view. This path dismisses the dialog itself,
        // while the positive button's handler does not call dismiss.
        addButton.setOnClickListener { onEmptyClick() }
    }

    private fun onEmptyClick() {
        openSecondaryScreen(TemplateShowSource.empty_select_schedule_dialog)
        dismiss()
    }

    private fun onSchedulesChanged(schedules: List<Schedule>) {
        scheduleNamesAdapter.updateSchedules(schedules)
        updateEmptyState()
        contentView.findViewById<View>(R.id.progress)!!.hide()
    }

    private fun onAddScheduleClick(dialog: MaterialDialog) {
        openSecondaryScreen(TemplateShowSource.select_schedule_dialog)
    }

    private fun notifyCallbackSelected(scheduleId:String) {
        ((targetFragment ?: parentFragment) as Callback).onScheduleSelected(scheduleId)
        dismiss()
    }

    private fun updateEmptyState() {
        val list = contentView.findViewById<RecyclerView>(R.id.schedulesList)!!
        val empty = contentView.findViewById<View>(R.id.addButton)!!
        // Checks the adapter's count after updateSchedules, so an empty schedule list shows the
        // add button in place of the list.
        if (list.adapter!!.itemCount > 0) {
            list.show()
            empty.hide()
        } else {
            list.hide()
            empty.show()
        }
    }
}
