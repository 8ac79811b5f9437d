/*
 * Enum choosing between spread and range selection.
 */
package pro.lanrorio.shiftschedule.data

enum class SelectionMode { SPREAD, RANGE }
