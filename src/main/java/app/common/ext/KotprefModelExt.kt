package app.common.ext

import android.content.SharedPreferences
import com.chibatching.kotpref.KotprefModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlin.reflect.KProperty0

/**
 * Use this function to get a flow of a KotPref property. It emits the current value first, and any
 * changes of a property will emit a new flow item, thanks to OnSharedPreferenceChangeListener.
 */
fun <T> KotprefModel.asFlow(property: KProperty0<T>): Flow<T> = callbackFlow {
    val key = getPrefKey(property)
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, s2 ->
        if (s2 == key) {
            trySend(property.get())
        }
    }
    // Collectors get the current value before any change.
    trySend(property.get())
    preferences.registerOnSharedPreferenceChangeListener(listener)
    // The listener stays registered until the collector cancels, then is removed.
    awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
}
