/*
 * Holds one old shift type row: its id, name and color.
 */
package app.data.provider

data class OldShiftType(val id: String, val name: String, val color: Int)
