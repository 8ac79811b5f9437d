/*
 * Action asking for a new alarm in the shift at adapterPosition.
 */
package ixtato

data class AddAlarm(val adapterPosition: Int) : AlarmAction()
