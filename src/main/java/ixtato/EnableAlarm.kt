package ixtato

/**
 * enabled is the switch's new checked state at the time of the toggle.
 */
data class EnableAlarm(val adapterPosition: Int,
                       val layoutPosition: Int,
                       val enabled: Boolean) : AlarmAction()
