package app.ads.config

import Z4.a_2
import Z4.d_2
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class AdsConfigProvider {

    /**
     * Always returns null, so createConfig gets debug settings only when a caller passes them.
     */
    fun getDebugSettings(context: Context) : a_2? {
        return null
    }

    fun createConfig(debugSettings : a_2?) : d_2 {
        return d_2.a_2()
            .c(false)
            .b(debugSettings)
            .a()
    }

    fun getDefaultPreferences(context: Context) : SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }
}
