/*
 * Sets one text color on every TextView nested at any depth inside a ViewGroup.
 */
package Gc

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt

fun ViewGroup.setAllTextColors(@ColorInt color: Int) {
    applyTextColor(this, color)
}

private fun applyTextColor(viewGroup: ViewGroup, @ColorInt color: Int) {
    for (i in 0 until viewGroup.childCount) {
        // Nested groups are walked recursively, and views that are neither a ViewGroup nor a
        // TextView are skipped.
        when (val child = viewGroup.getChildAt(i)) {
            is ViewGroup -> applyTextColor(child, color)
            is TextView -> child.setTextColor(color)
        }
    }
}
