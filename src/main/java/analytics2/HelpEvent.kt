/*
 * Parameterless singleton event named help_event.
 */
package analytics2

object HelpEvent : Event("help_event")
