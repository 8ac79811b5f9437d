/*
 * The type is sealed, so a when over ShareItem covers Header, Single and Range exhaustively;
 * Header carries no date.
 */
package sharing

/**
 * What the share dialog shows for a schedule: Header when it was never shared, Single when the
 * shared copy (shared at date, epoch ms) is up to date, Range when the schedule changed since.
 */
sealed class ShareItem {
    object Header : ShareItem()
    data class Single(val date: Long) : ShareItem()
    data class Range(val date: Long) : ShareItem()
}
