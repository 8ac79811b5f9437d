/*
 * Lists schedules in single-selection mode, wrapping each one in a ScheduleHolder that shows its
 * name and a ScheduleView preview. Clicks that reach onItemClick pass that holder's Schedule to
 * the onClick callback.
 */
package schedulelist

import adapter.SelectableAdapter
import adapter.SelectionMode
import android.view.View
import android.widget.TextView
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.utils.custom.views.schedule_view.ScheduleView

class ScheduleAdapter(private val onClick: (Schedule) -> Unit) : SelectableAdapter() {

    init {
        setSelectionMode(SelectionMode.SINGLE)
    }

    /**
     * Replaces every item; a null or empty list leaves the adapter empty.
     */
    fun setSchedules(data: List<Schedule>?) {
        clearItems() // clear items from superclass
        data?.forEach { addItem(ScheduleHolder(it)) }
    }

    override fun onItemClick(item: SelectableAdapter.Item) {
        // The cast holds for items added by setSchedules, which adds only ScheduleHolder
        // instances.
        onClick((item as ScheduleHolder).schedule)
    }

    inner class ScheduleHolder(val schedule: Schedule) : SelectableAdapter.Item() {
        override fun layoutId(): Int = R.layout.item_schedule

        override fun bindView(view: View) {
            super.bindView(view)
            view.findViewById<TextView>(R.id.name)!!.text = schedule.name
            val scheduleView = view.findViewById<ScheduleView>(R.id.view)!!
            scheduleView.schedule = schedule
            // The holder itself becomes the preview's click listener.
            scheduleView.setOnClickListener(this)
        }
    }
}
