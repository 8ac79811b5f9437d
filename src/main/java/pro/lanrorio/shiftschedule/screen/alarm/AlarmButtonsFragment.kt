/*
 * Base for the alarm button panels: the activity calls showAlarm and updateTime, which formats the
 * current time for the subclass's showTime; clearViewCache is an empty hook run after the view is
 * destroyed.
 */
package pro.lanrorio.shiftschedule.screen.alarm

import androidx.fragment.app.Fragment

import java.util.Date

import pro.lanrorio.shiftschedule.data.AlarmTime

abstract class AlarmButtonsFragment : Fragment() {

    abstract fun showTime(formattedTime: String)
    abstract fun showAlarm(alarmTime: AlarmTime?)

    fun updateTime() {
        val time = TimeFormatter.formatter.format(Date())
        showTime(time)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
    }

}
