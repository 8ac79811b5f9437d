/*
 * offsetY is Compose state, so writing it after layout recomposes whatever reads it, such as the
 * name label.
 */
package app.compare.schedules

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Where one schedule's block lies in the shown page, in pixels from the top of its list, so that
 * the schedule's name label can follow it; null until the block is laid out.
 */
class PagePosition(val scheduleName: String) {
    val offsetY: MutableState<Int?> = mutableStateOf(null)
}
