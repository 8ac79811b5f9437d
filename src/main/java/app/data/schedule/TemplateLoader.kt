/*
 * One suspending call that returns every available template schedule.
 */
package app.data.schedule

import pro.lanrorio.shiftschedule.data.schedule.Schedule

interface TemplateLoader {
    suspend fun loadTemplates(): List<Schedule>
}
