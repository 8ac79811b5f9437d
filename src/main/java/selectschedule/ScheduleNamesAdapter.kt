/*
 * Keeps an Epoxy list of schedule-name rows in step with a new schedule list, matching rows to
 * schedules by id. updateSchedules removes rows whose id is gone, then rebinds the remaining rows
 * with the fresh schedule, then appends rows for unseen ids. New rows go at the end, so the order
 * of existing rows is kept. Clicking a row passes its schedule id to itemClick.
 */
package selectschedule

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAdapter
import com.airbnb.epoxy.EpoxyModel
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule

class ScheduleNamesAdapter(val itemClick: (String) -> Unit) : EpoxyAdapter() {

    fun updateSchedules(schedules: List<Schedule>) {
        // Removal runs first, so the later lookups scan only the surviving rows.
        removeDeletedModels(schedules)
        updateExistingModels(schedules)
        addNewModels(schedules)
    }

    private fun updateExistingModels(schedules: List<Schedule>) {
        // Each lookup rescans every model, so a refresh costs schedules times rows comparisons.
        // Every model must be a ScheduleNameModel, or the cast throws.
        schedules.forEach { schedule ->
            val model = models.map { it as ScheduleNameModel }.firstOrNull { it.schedule.id == schedule.id }
            model?.schedule = schedule
            notifyModelChanged(model)
        }
    }

    private fun addNewModels(schedules: List<Schedule>) {
        schedules.forEach { schedule ->
            val model = models.map { it as ScheduleNameModel }.firstOrNull { it.schedule.id == schedule.id }
            if (model == null) {
                addModel(ScheduleNameModel(schedule))
            }
        }
    }

    private fun removeDeletedModels(schedules: List<Schedule>) {
        val removeItems = mutableListOf<Int>()
        // Indices are collected in ascending order. For example, rows with ids a, b and c checked
        // against new ids [b] collect 0 and 2.
        models.indices.forEach { index ->
            val ids = schedules.map { it.id }
            if (ids.none { it == (models[index] as ScheduleNameModel).schedule.id }) {
                removeItems.add(index)
            }
        }
        // resolve the models before removing, since each removal shifts the indices
        removeItems.map { models[it] }.forEach { removeModel(it) }
    }

    /**
     * Declared inner so that bind can reach the adapter's itemClick.
     */
    inner class ScheduleNameModel(scheduleInfo: Schedule) : EpoxyModel<View>() {

        var schedule: Schedule = scheduleInfo

        override fun bind(view: View) {
            view.findViewById<TextView>(R.id.nameText)!!.text = schedule.name
            // The listener reads schedule at click time, so a later rebind in updateExistingModels
            // changes the id that is reported.
            view.setOnClickListener { itemClick.invoke(schedule.id) }
        }

        override fun getDefaultLayout() = R.layout.item_select_schedule
    }

}
