/*
 * Binds the schedule-name step of the editor to the shared model, showing the name, its validation
 * error and a schedule preview. Model values flow into the text field through LiveData observers,
 * and the user's edits flow back through saveStepState into model.setName. The text-change
 * subscription is only set up after the first name value has been delivered.
 */
package pro.lanrorio.shiftschedule.screen.editor.steps.saving

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.jakewharton.rxbinding2.widget.RxTextView
import kotlinx.android.synthetic.main.fragment_step_save.*
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.editor.StepFragment
import pro.lanrorio.shiftschedule.support.extensions.bind

class SaveFragment : StepFragment() {

    /**
     * Reads the current field text and stores it in the model; called on every text change once
     * the listener is attached.
     */
    override fun saveStepState() {
        val name = scheduleName.text.toString()
        model.setName(name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_step_save, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        model.name.observe(this, Observer {
            // Only a differing value is written into the field, so a name that just came from the
            // field is not pushed back into it.
            if (it != scheduleName.text.toString()) {
                scheduleName.setText(it!!)
            }
        })

        model.schedule.observe(this, Observer {
            scheduleView.setSchedule(it!!)
        })

        model.nameError.observe(this, Observer { value ->
            scheduleName.error = if (value == true) {
                getString(R.string.error_editor_empty_schedule_name)
            } else {
                null
            }
        })

        // start listening to text changes once, when the first name value arrives
        val liveData = model.name
        liveData.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                RxTextView.afterTextChangeEvents(scheduleName)
                        .subscribe { saveStepState() }
                        .bind(this@SaveFragment)
                // Removing the observer after its first call keeps later name updates from
                // creating more text-change subscriptions.
                liveData.removeObserver(this)
            }
        })
    }

    companion object {
        fun newInstance(): SaveFragment {
            return SaveFragment()
        }
    }
}
