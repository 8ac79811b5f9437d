/*
 * Holds one calendar's id, account and owner names, display name and color as an immutable value.
 */
package pro.lanrorio.shiftschedule.data.gc

data class GcCalendar(
    val id: Long,
    val accountName: String,
    val ownerName: String,
    val displayName: String,
    val color: Int
)
