/*
 * Header cell text with optional padding, text size and colour.
 */
package pro.lanrorio.shiftschedule.data

data class TableHeader(
    val text: String = "",
    val padding: Int? = null,
    val textSize: Float? = null,
    val textColor: Int? = null
)
