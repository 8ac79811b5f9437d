/*
 * Stores app flags and a few strings in a preferences DataStore reached through context.store.
 * Flow getters re-emit on every store change, suspend getters read one snapshot via first(), and
 * all setters share one edit helper.
 */
package pro.lanrorio.shiftschedule.repository.preferences

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class CommonPreferencesImpl(private val context: Context) : FlagPreferences {
  /**
   * Each call is its own atomic edit, so separate setter calls are not applied together.
   */
  private suspend fun <T> set(key: Preferences.Key<T>, value: T) {
    context.store.edit { it[key] = value }
  }

  /**
   * Emits 0L until setScheduleUpdated stores a time, and emits again when any key changes, not
   * only this one.
   */
  override fun scheduleUpdated(): Flow<Long> = context.store.data.map {
    it[schedulesUpdatedKey] ?: 0L
  }

  override fun storageLocalShown(): Flow<Boolean> = context.store.data.map {
    it[storageLocalShownKey] ?: false
  }

  override fun storageNonProShown(): Flow<Boolean> = context.store.data.map {
    it[storageNonProShownKey] ?: false
  }

  override suspend fun setStorageLocalShown(value: Boolean) {
    set(storageLocalShownKey, value)
  }

  override suspend fun setStorageNonProShown(value: Boolean) {
    set(storageNonProShownKey, value)
  }

  override suspend fun setScheduleUpdated(currentTimeMillis: Long) {
    set(schedulesUpdatedKey, currentTimeMillis)
  }

  /**
   * Reads once and returns, so later writes are not seen; it is null until the setter below runs.
   */
  override suspend fun selreTiaInviteBy(): String? =
    context.store.data.map { it[selreTiaInviteByKey] }.first()

  override suspend fun importedSchedule(): String? =
    context.store.data.map { it[importedScheduleKey] }.first()

  override suspend fun introShown(): Boolean =
    context.store.data.map { it[introShownKey] ?: false }.first()

  override suspend fun selreTiaInviteBy(value: String) {
    set(selreTiaInviteByKey, value)
  }

  override suspend fun importedSchedule(value: String) {
    set(importedScheduleKey, value)
  }

  override suspend fun setIntroShown(value: Boolean) {
    set(introShownKey, value)
  }
}
