/*
 * Triggers sent with sched_team_list_changed under the "trigger" key.
 */
package analytics2

enum class TeamChangeTrigger {
    added,
    removed,
    edited_in_dialog,
    date_changed
}
