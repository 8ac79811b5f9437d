/*
 * Parameterless singleton event named app_rater_shown, shared by every use.
 */
package analytics2

object AppRaterShownEvent : Event("app_rater_shown")
