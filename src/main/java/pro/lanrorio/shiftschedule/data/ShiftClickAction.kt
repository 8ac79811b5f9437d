/*
 * What a click on a shift does: OpenTemplates or OpenPelleVik.
 */
package pro.lanrorio.shiftschedule.data

enum class ShiftClickAction {
    OpenTemplates, OpenPelleVik
}
