/*
 * Builds one ScheduleModel_ per schedule for an Epoxy list. The list is rebuilt whenever the
 * schedules, the selections or the begin/end range change. Nothing is built until setBeginEnd has
 * been called. A click on a row passes that schedule's id to clickListener.
 */
package pro.lanrorio.shiftschedule.screen.main.all_schedules

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelClickListener
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import pro.lanrorio.shiftschedule.data.Schedule

class AllSchedulesController(

		val clickListener: (itemId: String) -> Unit

) : EpoxyController() {

	private var begin: Int? = null
	private var end: Int? = null

	var schedules: List<Schedule> by SchedulesProperty(emptyList(), this)

	var selections: Set<String> by SelectionsProperty(emptySet(), this)

	override fun buildModels() {

		// begin and end stay null until setBeginEnd runs, and until then every build produces an
		// empty list.
		begin ?: return
		end ?: return

		schedules.forEachIndexed { _, schedule ->
			ScheduleModel_()
					.id(schedule.id)
					.schedule(schedule)
					.begin(begin)
					.end(end)
					.onClickListener(ItemClickListener(schedule, this))
					.isCheckable(selections.contains(schedule.id))
					.addTo(this@AllSchedulesController)
		}
	}

	fun setBeginEnd(beginEnd: Pair<Int, Int>) {
		begin = beginEnd.first
		end = beginEnd.second
		requestModelBuild()
	}

	/**
	 * Each assignment triggers requestModelBuild, even when the new list equals the old one.
	 */
	private class SchedulesProperty(val initialValue: List<Schedule>, val controller: AllSchedulesController) : ObservableProperty<List<Schedule>>(initialValue) {
		override fun afterChange(property: KProperty<*>, oldValue: List<Schedule>, newValue: List<Schedule>) {
			controller.requestModelBuild()
		}
	}

	private class SelectionsProperty(val initialValue: Set<String>, val controller: AllSchedulesController) : ObservableProperty<Set<String>>(initialValue) {
		override fun afterChange(property: KProperty<*>, oldValue: Set<String>, newValue: Set<String>) {
			controller.requestModelBuild()
		}
	}

	private class ItemClickListener(schedule: Schedule, val controller: AllSchedulesController) : OnModelClickListener<ScheduleModel_, View> {
		override fun onClick(model: ScheduleModel_, parentView: View?, clickedView: View?, position: Int) {
			// The id comes from the schedule stored on the clicked model.
			controller.clickListener(model.schedule().id!!)
		}
	}
}
