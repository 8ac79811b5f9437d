/*
 * Builds the consent request parameters for the consent SDK. It marks the user as not under the
 * age of consent, attaches the debug settings if any are given, and exposes the app's default
 * shared preferences.
 */
package app.ads.config

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters

class AdsConfigProvider {

    fun getDebugSettings(context: Context) : ConsentDebugSettings? {
        return null
    }

    fun createConfig(debugSettings : ConsentDebugSettings?) : ConsentRequestParameters {
        return ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .setConsentDebugSettings(debugSettings)
            .build()
    }

    fun getDefaultPreferences(context: Context) : SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }
}
