/*
 * Shows the paid plans the user can buy. Its screen switches between a list, an error text and a
 * loading animation according to the plan state from the view model. Plan clicks and the refresh
 * menu item are passed back to the view model. Three view-model streams are observed: `errors` and
 * `messages` become short toasts, and `plans` drives which view is visible. The controller's
 * adapter is attached to the recycler in onViewCreated, and later plan lists reach it through
 * setData.
 */
package pro.lanrorio.shiftschedule.screen.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.errors.AppError
import pro.lanrorio.shiftschedule.screen.billing.data.PaidPlan
import pro.lanrorio.shiftschedule.utils.ViewState
import pro.lanrorio.shiftschedule.utils.extensions.LiveDataObserver
import pro.lanrorio.shiftschedule.utils.extensions.ViewUtils
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.custom.views.MyLottieAnimView
import pro.lanrorio.shiftschedule.viewmodel.ViewModelFactory

class SubscriptionFragment : DaggerFragment() {

    @Inject
    lateinit var factory: ViewModelFactory
    /**
     * Created through the injected factory, so `factory` must be set before this property is first
     * read.
     */
    val viewModel: SubscriptionViewModel by viewModels { factory }

    /**
     * Lazy, so one controller, and one adapter, lives for the whole fragment and gets the click
     * callback.
     */
    private val controller: SubscriptionController by lazy { SubscriptionController(::onPaidPlanButtonClicked) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the refresh item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.subscriptions, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_refresh -> {
                // Returns true so the selection counts as handled here and is not passed on.
                viewModel.refresh()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_subscription, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LiveDataObserver.observe(this, viewModel.errors, { showErrorToast(it) })
        LiveDataObserver.observe(this, viewModel.plans, { processViewStateList(it) })
        LiveDataObserver.observe(this, viewModel.messages, {
            // `Res` carries a string resource and `Text` a ready string; both become a short
            // toast.
            when (it) {
                is ToastMessage.Res -> {
                    val toast = Toast.makeText(requireActivity(), it.res, Toast.LENGTH_SHORT)
                    toast.show()
                }
                is ToastMessage.Text -> {
                    val toast = Toast.makeText(requireActivity(), it.text, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        })

        // Adapter and layout manager are set on each new view, because the recycler is re-inflated
        // with it.
        val recyclerView: RecyclerView = requireView().findViewById(ViewIds.recyclerView)
        recyclerView.adapter = controller.adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        (activity as? SecondaryActivity)?.supportActionBar?.setTitle(R.string.subs_title)
    }

    private fun onPaidPlanButtonClicked(plan: PaidPlan) {
        // Passes the host activity along with the plan, because purchase takes both.
        viewModel.purchase(plan, requireActivity())
    }

    private fun processViewStateList(it: ViewState<List<PaidPlan>>) {
        // Success shows the list, loading shows only the animation, and error hides the animation
        // and fills the error text. Error leaves the list's visibility unchanged, so after loading
        // the list stays hidden.
        it.handle(
            onSuccess = { list ->
                ViewUtils.show(requireView().findViewById<RecyclerView>(ViewIds.recyclerView))
                ViewUtils.hide(requireView().findViewById<TextView>(ViewIds.error))
                ViewUtils.hide(requireView().findViewById<MyLottieAnimView>(ViewIds.loading))
                controller.setData(list)
            },
            onError = { error ->
                ViewUtils.hide(requireView().findViewById<MyLottieAnimView>(ViewIds.loading))
                ViewUtils.show(requireView().findViewById<TextView>(ViewIds.error))
                requireView().findViewById<TextView>(ViewIds.error).text =
                    error.toText(requireContext())
            },
            onLoading = {
                ViewUtils.hide(requireView().findViewById<RecyclerView>(ViewIds.recyclerView))
                ViewUtils.hide(requireView().findViewById<TextView>(ViewIds.error))
                ViewUtils.show(requireView().findViewById<MyLottieAnimView>(ViewIds.loading))
            })
    }

    /**
     * Covers the separate `errors` stream; plan-loading errors are shown inline by
     * processViewStateList instead.
     */
    private fun showErrorToast(error: AppError) {
        val toast =
            Toast.makeText(requireActivity(), error.toText(requireContext()), Toast.LENGTH_SHORT)
        toast.show()
    }
}
