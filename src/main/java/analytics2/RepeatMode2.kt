/*
 * Repeat modes sent as the "repeat" parameter of payday_created.
 */
package analytics2

enum class RepeatMode2 {
    monthly, daily, weekly, none,
}
