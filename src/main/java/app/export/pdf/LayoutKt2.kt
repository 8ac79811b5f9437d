/*
 * Converts PrintAttributes into LayoutAttributes in printer dots and picks the default export
 * year. The public functions only forward to the private ones. Conversion needs resolution,
 * mediaSize and minMargins to be set, or !! throws.
 */
package app.export.pdf

import android.print.PrintAttributes
import app.common2.DateUtils2.julianToTriple
import app.common2.DateUtils2.todayJulian

/**
 * For the factory attributes this gives 3507 by 2481 dots, with a left padding of 285 and a top
 * padding of 75.
 */
private fun PrintAttributes.toLayoutAttributes(): LayoutAttributes {
    val width =
        resolution!!.horizontalDpi * mediaSize!!.widthMils / 1000
    val height =
        resolution!!.verticalDpi * mediaSize!!.heightMils / 1000
    val paddingLeft =
        minMargins!!.leftMils * resolution!!.horizontalDpi / 1000
    val paddingTop = minMargins!!.topMils * resolution!!.horizontalDpi / 1000

    return LayoutAttributes(
        width = width,
        height = height,
        margins = LayoutMargins(
            left = paddingLeft,
            top = paddingTop,
            right = paddingTop,
            bottom = paddingTop,
        )
    )
}

private fun computeSchoolYear(): Int {
    val today = julianToTriple(todayJulian())
    val todayYear = today.first
    val todayMonth = today.second
    // late in the year the following year is preselected
    return if (todayMonth >= 11) {
        todayYear + 1
    } else {
        todayYear
    }
}

fun currentSchoolYear() = computeSchoolYear()

fun PrintAttributes.asLayoutAttributes() = toLayoutAttributes()
