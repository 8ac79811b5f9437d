/*
 * Holds a page size and its margins, in printer dots.
 */
package app.export.pdf

data class LayoutAttributes(
    val width: Int,
    val height: Int,
    val margins: LayoutMargins
)
