/*
 * App indicator states, sent as "what" on app_indicator_clicked.
 */
package analytics2

enum class SyncStatus {
    alarm,
    no_schedule,
    data_is_saving_locally,
    backup_is_creating,
    data_is_saved_locally_ant_to_cloud,
    data_synced,
}
