/*
 * Activity base that swaps in a localized context before anything else uses it. It then keeps the
 * AppCompat night mode in step with the live dark theme preference.
 */
package pro.lanrorio.shiftschedule

import android.content.Context
import android.os.Bundle
import app.common.ext.observeLiveDataInActivity
import javax.inject.Inject
import javax.inject.Provider
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferenceHelper
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

open class ThemedActivity : BaseActivity() {

    @Inject
    lateinit var appPreferences: Provider<AppPreferences>

    override fun attachBaseContext(newBase: Context) {
        val newOverride = AppPreferenceHelper.getLocalizedContext(newBase)
        super.attachBaseContext(newOverride)
        // A second localized context is built and handed to the AppCompat delegate, so the
        // delegate's resources use the same locale.
        delegate.attachBaseContext2(AppPreferenceHelper.getLocalizedContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each emission replaces the delegate's local night mode, so darkThemeLive must carry
        // AppCompat night-mode values.
        observeLiveDataInActivity(appPreferences.get().darkThemeLive) { darkTheme ->
            delegate.localNightMode = darkTheme
        }
    }
}
