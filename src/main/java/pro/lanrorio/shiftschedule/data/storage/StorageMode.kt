/*
 * Three storage modes; @Keep stops shrinking tools from removing or renaming them.
 */
package pro.lanrorio.shiftschedule.data.storage

import androidx.annotation.Keep

@Keep
enum class StorageMode {
    LOCAL, MANUAL_BACKUP, AUTO_BACKUP
}
