/*
 * Base fragment that tracks a screen view on every resume, logs a help event when the help menu
 * item is picked, and shows or hides a progress bar owned by the host activity. The Analytics
 * instance is taken from the injected provider on first use.
 */
package pro.lanrorio.shiftschedule

import android.view.MenuItem
import android.widget.ProgressBar
import analytics2.Analytics
import analytics2.HelpEvent
import analytics2.fragmentName
import androidx.fragment.app.Fragment
import app.common.ext.hide
import app.common.ext.show
import javax.inject.Inject
import javax.inject.Provider

open class AnalyticsFragment : Fragment() {

    @Inject
    lateinit var analyticsProvider: Provider<Analytics>

    private val analyticsLazy = lazy { analyticsProvider.get() }

    /**
     * The first read calls analyticsProvider.get(), so injection must have happened by then. Later
     * reads return that same instance.
     */
    val analytics: Analytics get() = analyticsLazy.value

    override fun onResume() {
        super.onResume()
        // This runs on each resume, so returning to the fragment records another screen view.
        trackScreenView()
    }

    protected fun showProgress() {
        // The bar belongs to the activity's layout. Nothing happens when the fragment is detached
        // or no view has that id.
        activity?.findViewById<ProgressBar>(R.id.progress)
            ?.show()
    }

    protected fun hideProgress() {
        activity?.findViewById<ProgressBar>(R.id.progress)
            ?.hide()
    }

    protected open fun trackScreenView() {
        // The same fragmentName() value is passed as both arguments.
        analytics.trackScreen(fragmentName(), fragmentName())
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_help -> {
                analytics.track(event = HelpEvent)
            }
        }
        // The help item is logged but not consumed. Handling always falls through to the
        // superclass result.
        return super.onOptionsItemSelected(item)
    }
}
