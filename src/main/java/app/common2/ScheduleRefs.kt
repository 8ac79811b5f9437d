/*
 * Builds one child reference per schedule section (patterns, schedules, teams, shifts) under the
 * given reference, each keyed by the same scheduleId.
 */
package app.common2

import com.google.firebase.database.DatabaseReference

object ScheduleRefs {
    fun scheduleRefs(ref:DatabaseReference, scheduleId:String):List<DatabaseReference> {
        return listOf(
            ref.child("schedule/patterns").child(scheduleId),
            ref.child("schedule/schedules").child(scheduleId),
            ref.child("schedule/teams").child(scheduleId),
            ref.child("schedule/shifts").child(scheduleId)
        )
    }
}
