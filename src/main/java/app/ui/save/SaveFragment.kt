/*
 * Lets the user name a schedule while previewing it. LiveData from the view model for the name,
 * the schedule and the name error updates the views, and edits to the name field go back through
 * saveEditorState, so text flows both ways. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.ui.save

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding.ScheduleInputBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.lifecycle.lifecycleScope
import reactivecircus.flowbinding.android.widget.textChangeEvents
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.screen.editor.EditorBaseFragment

class SaveFragment : EditorBaseFragment() {
    private var binding: ScheduleInputBinding? = null
    /**
     * This throws if called outside that window, while binding is null.
     */
    fun getBinding() = binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.scheduleName.observe(viewLifecycleOwner) { name ->
            updateNameText(name)
        }
        viewModel.schedule.observe(viewLifecycleOwner) { schedule ->
            updateSchedule(schedule)
        }
        viewModel.isNameBlank.observe(viewLifecycleOwner) { nameError ->
            updateNameError(nameError)
        }
        // skipInitialValue keeps the current text from being saved on subscription, and the
        // collection ends with the view lifecycle.
        getBinding().scheduleName.textChangeEvents().skipInitialValue()
            .onEach {
                saveEditorState()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun saveEditorState() {
        viewModel.setScheduleName(
            getBinding().scheduleName.text.toString()
        )
    }

    private fun updateNameText(name: String) {
        // Setting the text only when it differs stops a loop of setText, text event, save and
        // observe.
        if (name != getBinding().scheduleName.text.toString()) {
            getBinding().scheduleName.setText(name)
        }
    }

    private fun updateSchedule(schedule: Schedule?) {
        getBinding().scheduleView.schedule = schedule
    }

    private fun updateNameError(nameError: Boolean?) {
        // Both false and null clear the error.
        getBinding().scheduleName.error = if (nameError == true)
            getString(R.string.error_name_should_be_uniq) else null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScheduleInputBinding.inflate(inflater)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no view references once its view is gone.
        binding = null
    }

    companion object {
        fun newInstance() = SaveFragment()
    }
}
