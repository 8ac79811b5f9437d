/*
 * Holds four margin sizes, each defaulting to zero.
 */
package app.export.pdf

data class LayoutMargins(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
)
