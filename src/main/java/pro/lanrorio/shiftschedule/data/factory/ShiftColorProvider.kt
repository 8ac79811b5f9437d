/*
 * Single-method interface that ShiftFactory calls to turn a color resource id into a color int.
 */
package pro.lanrorio.shiftschedule.data.factory

fun interface ShiftColorProvider {
	fun getColor(id: Int): Int
}
