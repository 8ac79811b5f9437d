/*
 * Maps AlarmTimeState to its constant name and back; valueOf throws IllegalArgumentException for
 * an unknown name.
 */
package app.json

import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState

internal class AlarmTimeStateConverter {
  fun fromString(value: String): AlarmTimeState {
    return AlarmTimeState.valueOf(value)
  }

  fun toString(value: AlarmTimeState): String {
    return value.name
  }
}
