/*
 * Bundles the selected count and action mode flag into one unchanged pair.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlin.Pair

private suspend inline fun inActionModeState(count: Int, isInActionMode: Boolean): Pair<Int, Boolean> {
    return Pair(count, isInActionMode)
}
