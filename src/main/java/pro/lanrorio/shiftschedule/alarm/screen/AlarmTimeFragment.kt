/*
 * Base for alarm screen fragments. Once the view exists, it observes the host AlarmActivity's
 * alarmTimeLiveData and passes each value to updateAlarmTime. Subclasses render text through
 * showFormattedTime, which storeAlarmTime feeds with the formatted alarm time.
 */
package pro.lanrorio.shiftschedule.alarm.screen

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.common.ext.observeLiveDataInFragment
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.utils.formatTime

abstract class AlarmTimeFragment: Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? AlarmActivity)?.apply {
            this@AlarmTimeFragment.observeLiveDataInFragment(this.alarmTimeLiveData) {
                onAlarmTimeChanged(this@AlarmTimeFragment, it)
            }
        }
    }

    fun storeAlarmTime(alarmTime: AlarmTime) {
        showFormattedTime(formatTime(alarmTime.alarm.time))
    }

    abstract fun showFormattedTime(formattedTime: String)

    abstract fun updateAlarmTime(alarmTime: AlarmTime)

    private fun onAlarmTimeChanged(
        frag: AlarmTimeFragment,
        alarmTime: AlarmTime
    ) {
        frag.updateAlarmTime(alarmTime)
    }
}
