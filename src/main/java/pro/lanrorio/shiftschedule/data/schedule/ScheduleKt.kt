/*
 * Declares a file-private constant, -1, named as an invalid shift index.
 */
package pro.lanrorio.shiftschedule.data.schedule

private const val WRONG_SHIFT_INDEX = -1
