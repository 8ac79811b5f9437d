/*
 * Base class for editor steps, each of which uses one EditorViewModel scoped to the host activity
 * and writes its own state back when instance state is saved.
 */
package pro.lanrorio.shiftschedule.screen.editor

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import pro.lanrorio.shiftschedule.MyLifecycleFragment

abstract class StepFragment : MyLifecycleFragment() {
  override fun trackScreen() {
  }

  lateinit var model: EditorViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Activity scope makes every step fragment receive the same model instance.
    model = ViewModelProvider(activity!!, getFactory())[EditorViewModel::class.java]
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    saveStepState()
  }

  abstract fun saveStepState()
}
