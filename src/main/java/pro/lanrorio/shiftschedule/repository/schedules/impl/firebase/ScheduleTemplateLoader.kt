/*
 * Serves template schedules straight from the injected ScheduleFactory's schedules list, doing no
 * loading or suspension of its own.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.firebase

import android.content.Context
import pro.lanrorio.shiftschedule.data.factory.ScheduleFactory
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import app.data.schedule.TemplateLoader

class ScheduleTemplateLoader(
    val scheduleFactory: ScheduleFactory,
    val appContext: Context
) : TemplateLoader {

    override suspend fun loadTemplates(): List<Schedule> = createTemplates()

    private fun createTemplates(): List<Schedule> = this.scheduleFactory.schedules
}
