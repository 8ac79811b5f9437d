/*
 * A dialog fragment that receives an injected Analytics provider by casting whatever component it
 * is given to its nested Injector and passing itself in.
 */
package pro.lanrorio.shiftschedule

import analytics2.Analytics
import base.InjectingDialogFragment
import javax.inject.Inject
import javax.inject.Provider

open class AnalyticsActivity : InjectingDialogFragment() {

    /** Implemented by the fragment component. */
    interface Injector {
        fun inject(dialog: AnalyticsActivity)
    }

    @Inject
    lateinit var analyticsProvider: Provider<Analytics>

    private val analyticsLazy = lazy { analyticsProvider.get() }

    /**
     * The cast throws ClassCastException when the component does not implement Injector.
     */
    override fun inject(component: Any) = (component as Injector).inject(this)
}
