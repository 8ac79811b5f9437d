/*
 * Base for injected fragments that share progress-bar handling, screen and menu analytics, and
 * RxJava subscription cleanup. Disposables passed through autoDispose go into the delegated
 * DisposableBag and are disposed in onDestroy, not onDestroyView, so they outlive view recreation.
 * Each onResume reports the screen to Firebase under fragmentName(). handleError hides the
 * progress bar before logging.
 */
package pro.lanrorio.shiftschedule

import analytics.logMenuClick
import analytics2.HelpEvent
import analytics2.fragmentName
import android.view.MenuItem
import android.widget.ProgressBar
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.support.DaggerFragment
import io.reactivex.disposables.Disposable
import java.util.HashMap
import javax.inject.Inject
import pro.lanrorio.shiftschedule.analytics.ActionDispatcher
import pro.lanrorio.shiftschedule.analytics.AnalyticsScreen
import pro.lanrorio.shiftschedule.utils.DisposableBag
import pro.lanrorio.shiftschedule.utils.DisposableHost
import pro.lanrorio.shiftschedule.utils.extensions.hide
import pro.lanrorio.shiftschedule.utils.extensions.logError
import pro.lanrorio.shiftschedule.utils.extensions.show
import pro.lanrorio.shiftschedule.viewmodel.ViewModelFactory

abstract class MyLifecycleFragment : DaggerFragment(),
        DisposableHost by DisposableBag(),
        AnalyticsScreen {

    private var viewCache: HashMap<*, *>? = null

    @Inject lateinit var factory: ViewModelFactory

    @Inject override lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Looks up the bar in the host activity's layout; with no activity or no view with that id, it
     * does nothing.
     */
    protected fun showProgress() {
        activity?.run {
            findViewById<ProgressBar>(R.id.progressBar)?.run {
                show()
            }
        }
    }

    protected fun hideProgress() {
        activity?.run {
            findViewById<ProgressBar>(R.id.progressBar)?.run {
                hide()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        trackScreen()
    }

    /**
     * Passes fragmentName() as both the screen name and the class override; subclasses can
     * override this to report differently.
     */
    protected open fun trackScreen() {
        firebaseAnalytics.setCurrentScreen(activity!!, fragmentName(), fragmentName())

    }


    /**
     * The help item dispatches HelpEvent but still falls through to super, so the returned value
     * comes from the superclass for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.help -> {
                ActionDispatcher.dispatch(this, HelpEvent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    protected open fun trackEvent(eventName: String) {
        firebaseAnalytics.logMenuClick(fragmentName(), eventName)
    }

    protected fun handleError(t: Throwable) {
        hideProgress()
        logError(this, t)
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Binds the Disposable to the bag and returns that same Disposable, so it can end a subscribe
     * chain and is disposed when the fragment is destroyed.
     */
    open fun Disposable.autoDispose(): Disposable = also { bind(it) }
}
