/*
 * Marker annotation placed on ScheduleBuilder and TeamBuilder; it has no members.
 */
package pro.lanrorio.shiftschedule.data.factory

annotation class ScheduleDsl
