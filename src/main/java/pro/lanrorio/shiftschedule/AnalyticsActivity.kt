package pro.lanrorio.shiftschedule

import analytics2.Analytics
import androidx.appcompat.app.AppCompatDialogFragment
import javax.inject.Inject
import javax.inject.Provider

open class AnalyticsActivity : AppCompatDialogFragment() {

    @Inject
    lateinit var analyticsProvider: Provider<Analytics>

    /**
     * Resolved on first use only, so the provider is never called before injection.
     */
    private val analyticsLazy = lazy { analyticsProvider.get() }
}
