/*
 * Values sent as the "trigger" parameter of the storage options help event.
 */
package analytics2

enum class BackupTrigger {
    last_copy_time,
    one_device,
}
