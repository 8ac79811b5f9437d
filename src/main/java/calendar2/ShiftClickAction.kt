/*
 * Each ShiftClickAction gets a fixed English label, not a localized string resource.
 */
package calendar2

import pro.lanrorio.shiftschedule.data.ShiftClickAction

val ShiftClickAction.propertyName get() = when(this){
    ShiftClickAction.OpenPelleVik -> "Open Shift Editor"
    ShiftClickAction.OpenTemplates -> "Open Templates"
}
