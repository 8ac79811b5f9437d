/*
 * Turns a count of minutes into display text for an indicator.
 */
package shiftinfo

interface DurationFormatter {
    fun formatMinutes(minutes: Int): String
}
