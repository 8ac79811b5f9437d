/*
 * Streams whether stored consent allows ads, re-reading it on every preference change while at
 * least one collector is active.
 */
package ads

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class CanShowAdsFromUserConsentImpl(
  defaultSharedPreferences: SharedPreferences
) : CanShowAdsFromUserConsent {

  private val prefs = defaultSharedPreferences

  /**
   * Replay 1 with DROP_OLDEST means tryEmit from the listener never fails.
   */
  private val updates = MutableSharedFlow<Boolean>(
    replay = 1,
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  private val listener = OnSharedPreferenceChangeListener { _, _ ->
    updates.tryEmit(hasAdConsent(prefs))
  }

  /**
   * Counts active collectors so the listener is removed only after the last one ends.
   */
  private var subscribers = 0

  override fun canShowAds(): Flow<Boolean> =
    updates
      .onStart {
        synchronized(listener) {
          subscribers++
          prefs.registerOnSharedPreferenceChangeListener(listener)
        }
        // Clears any old value so a new collector starts from the fresh read below, not a stale
        // replay.
        updates.resetReplayCache()
        emit(hasAdConsent(prefs))
      }
      .onCompletion {
        synchronized(listener) {
          if (--subscribers == 0) {
            prefs.unregisterOnSharedPreferenceChangeListener(listener)
          }
        }
      }
}
