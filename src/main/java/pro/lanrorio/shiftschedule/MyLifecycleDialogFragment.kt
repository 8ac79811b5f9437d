/*
 * Extends the base dialog with a delegated disposable bag that is disposed in onDestroy, and with
 * the analytics screen contract, whose firebaseAnalytics must be assigned before use.
 */
package pro.lanrorio.shiftschedule

import com.google.firebase.analytics.FirebaseAnalytics
import java.util.HashMap
import pro.lanrorio.shiftschedule.analytics.AnalyticsScreen
import pro.lanrorio.shiftschedule.utils.DisposableBag
import pro.lanrorio.shiftschedule.utils.DisposableHost

open class MyLifecycleDialogFragment : MyDialogFragment(),
        DisposableHost by DisposableBag(),
        AnalyticsScreen {

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    private var viewCache2: HashMap<*, *>? = null
    override lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Overrides the parent's version, so the parent's onDestroyView, which calls this override,
     * and the call below both clear viewCache2.
     */
    override fun clearViewCache() {
        viewCache2?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
