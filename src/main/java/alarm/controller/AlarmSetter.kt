/*
 * Marks an AlarmTimeResolver used for setting alarms; ExternalAlarmSetter implements it.
 */
package alarm.controller

interface AlarmSetter : AlarmTimeResolver
