// Stand-in for Kotpref livedata-support (com.chibatching.kotpref:livedata-support 2.13), not served here: follows the preference file.
package com.chibatching.kotpref.livedata

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import com.chibatching.kotpref.KotprefModel
import kotlin.reflect.KProperty0

/**
 * While observed, holds the property's value and takes it again each time its key changes in the
 * model's preferences.
 */
fun <T> KotprefModel.asLiveData(property: KProperty0<T>): LiveData<T> {
    return object : LiveData<T>(), SharedPreferences.OnSharedPreferenceChangeListener {
        private val key = getPrefKey(property)

        override fun onSharedPreferenceChanged(prefs: SharedPreferences, changedKey: String?) {
            if (changedKey == key) {
                postValue(property.get())
            }
        }

        override fun onActive() {
            value = property.get()
            preferences.registerOnSharedPreferenceChangeListener(this)
        }

        override fun onInactive() {
            preferences.unregisterOnSharedPreferenceChangeListener(this)
        }
    }
}
