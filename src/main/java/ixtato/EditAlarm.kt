package ixtato

/**
 * layoutPosition indexes shift.sortedAlarms, not the unsorted shift.alarms list.
 */
data class EditAlarm(val adapterPosition: Int,
                     val layoutPosition: Int) : AlarmAction()
