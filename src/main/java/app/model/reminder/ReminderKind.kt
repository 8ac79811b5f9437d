/*
 * Lists the three reminder kinds, in order: alarm, duration, note.
 */
package app.model.reminder

enum class ReminderKind {
  ALARM,
  DURATION,
  NOTE
}
