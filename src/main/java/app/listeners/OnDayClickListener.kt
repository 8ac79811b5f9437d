/*
 * Callbacks for a tap and a long press on a day, given its julianDay.
 */
package app.listeners

import android.view.View

interface OnDayClickListener {
    fun onDayClick(view: View, julianDay: Int)
    fun onDayLongClick(view: View, julianDay: Int)
}
