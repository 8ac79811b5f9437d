package pro.lanrorio.shiftschedule.screen.editor

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import pro.lanrorio.shiftschedule.AnalyticsFragment

@StabilityInferred(parameters = 0)
abstract class EditorBaseFragment : AnalyticsFragment() {
    // Shared with the host activity so that all editor pages work on the same state
    val viewModel by viewModels<ScheduleEditorViewModel>({ requireActivity() })

    abstract fun saveEditorState()

    /**
     * Each page pushes its edits into the shared view model whenever its state is saved, so they
     * outlive this fragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveEditorState()
    }

    override fun trackScreenView() {
    }
}
