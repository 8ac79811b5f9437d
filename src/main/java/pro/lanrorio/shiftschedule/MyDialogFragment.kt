/*
 * Dagger-injected dialog fragment base that builds a presenter from its context and clears its
 * view cache each time the view is destroyed.
 */
package pro.lanrorio.shiftschedule

import dagger.android.support.DaggerAppCompatDialogFragment
import e.a.a.f_2.d_2
import java.util.HashMap

open class MyDialogFragment : DaggerAppCompatDialogFragment() {

    /**
     * context!! throws if the fragment is not attached when this is called.
     */
    open fun createPresenter() = d_2(context!!)

    private var viewCache: HashMap<*, *>? = null


    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
