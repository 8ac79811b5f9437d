/*
 * Lists schedule templates and, when one is tapped, opens the schedule editor on a copy of it. The
 * view model's schedules LiveData drives the screen: loading shows progress, content hides
 * progress and fills the adapter, and errors are ignored. When the editor reports success, the
 * fragment hands the editor's data to the host activity as its result and finishes it. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package schedulelist

import analytics2.EditorSource
import analytics2.ScheduleEvent
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.common.ext.observeLiveDataInFragment
import app.ui2.tintMenuIcons
import base.BaseFragment
import binding.RecyclerViewBinding
import javax.inject.Inject
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.factory.ScheduleFactory
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.screen.editor.ScheduleEditorActivity
import tapTarget.createTransparentTarget
import tapTarget.showTargets

class ScheduleListFragment : BaseFragment() {
    private lateinit var adapter: ScheduleAdapter
    val viewModel: TemplateViewModel by viewModels()

    @Inject
    lateinit var scheduleFactory: ScheduleFactory

    /**
     * Set in onCreateView and cleared in onDestroyView, and read through binding.
     */
    private var _binding: RecyclerViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the fragment never receives onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RecyclerViewBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.schedule_list, menu)
        tintMenuIcons(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both hint targets point at the list, and the item still falls through to the superclass.
        if (item.itemId == R.id.show_hints) {
            showTargets(requireActivity(),
                createTransparentTarget(binding.recyclerView, R.string.hint_select_template, R.string.hint_select_template_description),
                createTransparentTarget(binding.recyclerView, R.string.hint_create_schedule)
            )
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each tap logs the template's name and then opens the editor on that template.
        adapter = ScheduleAdapter { schedule ->
            analytics.track(ScheduleEvent.TemplateSelectedEvent(schedule.name))
            openEditor(schedule)
        }

        observeLiveDataInFragment(viewModel.schedules) { schedules ->
            schedules.render(
                loading = ::showProgress,
                content = ::showSchedules,
                error = {}
            )
        }

        binding.recyclerView.adapter = adapter

        requireActivity().setTitle(R.string.label_schedule_template)
    }

    private fun showSchedules(schedules: List<Schedule>) {
        hideProgress()

        adapter.setSchedules(schedules)
    }

    /**
     * A null item falls back to scheduleFactory.empty(), and a copied template keeps every field
     * except its id.
     */
    private fun openEditor(item: Schedule?) {
        analytics.track(ScheduleEvent.EditorStartedEvent(isNew = true, EditorSource.template_fragment))

        // Copy the template under a placeholder id
        val brandNewSchedule = item
            ?.copy(id = "__WRONG_ID__")
            ?: scheduleFactory.empty()

        ScheduleEditorActivity.startFromFragment(this, brandNewSchedule, REQUEST_CREATE_SCHEDULE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful editor result for this request closes the host activity, forwarding
        // the editor's data as its result; anything else goes to the superclass.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CREATE_SCHEDULE) {
            requireActivity().setResult(RESULT_OK, data)
            requireActivity().finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding: RecyclerViewBinding get() = _binding!!
}

/**
 * Links onActivityResult back to the editor launch in openEditor.
 */
private const val REQUEST_CREATE_SCHEDULE = 2001
