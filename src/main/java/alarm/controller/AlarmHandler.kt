/*
 * Combines AlarmTimeResolver and AlarmTimeStore into one contract, which InternalAlarmController
 * implements.
 */
package alarm.controller

interface AlarmHandler : AlarmTimeResolver, AlarmTimeStore
