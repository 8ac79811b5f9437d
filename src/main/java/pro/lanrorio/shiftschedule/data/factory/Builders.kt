/*
 * Entry points for the builder DSL: each function makes a fresh builder, runs the caller's block
 * with that builder as receiver, and returns what build() produces.
 */
package pro.lanrorio.shiftschedule.data.factory

import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Team

fun schedule(block: ScheduleBuilder.() -> Unit): Schedule {
	val builder = ScheduleBuilder()
	builder.block()
	return builder.build()
}

fun team(block: TeamBuilder.() -> Unit): Team {
	val builder = TeamBuilder()
	builder.block()
	return builder.build()
}
