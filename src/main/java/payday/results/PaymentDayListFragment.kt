/*
 * Shows the list of payment days in Compose and sends adds and edits through activity-result
 * contracts. Each returned result is logged to analytics and applied to the shared view model. The
 * list on screen is read back from that view model's LiveData. The help menu plays a tap-target
 * sequence on the activity's add button. When that sequence finishes and the list is not empty,
 * the `showIntro` state is set, and the Compose scaffold then plays its own showcase.
 */
package payday.results

import analytics2.deletePaydayBySwipe
import analytics2.deletePaydayFromEditScreen
import analytics2.editorAddPayday
import analytics2.editorEditPayday
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.logging.LocalLogTree
import app.payday.ui.paymentDayListScreen
import app.ui2.tintMenuIcons
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import listeners.BackPressListener
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.PaymentDay
import showcase.IntroShowCaseScaffold
import showcase.ShowcaseModifierFactory
import tapTarget.createTarget
import ui.theme.AppTheme

class PaymentDayListFragment : PaymentDayBaseFragment(), BackPressListener {

    /**
     * Launched with a null input by `add`. A null result means the screen closed without producing
     * a day, so nothing is logged or stored.
     */
    private val addDayLauncher =
        registerForActivityResult(
            PaydayContract()
        ) { result: PaymentDay? ->
            if (result != null) {
                PaymentDayAnalytics.logPaymentDayMode(analytics, result)
                viewModel.addPaymentDay(result)
            }
        }

    /**
     * The result pairs the edited day's id with its new value. A null pair means cancellation, and
     * a null value means the day was deleted in the editor.
     */
    private val editDayLauncher = registerForActivityResult(
        PaydayPairContract()
    ) { result: Pair<Long, PaymentDay?>? ->
        if (result != null) {
            val (paymentDayId, newPayment) = result
            when {
                newPayment != null -> {
                    PaymentDayAnalytics.logPaymentDayMode(analytics, newPayment)
                    // Copying in the id makes the update target the original record, whatever id
                    // the returned object carries. For example, the result (5, day) updates the
                    // record with id 5.
                    viewModel.updatePaymentDay(newPayment.copy(id = paymentDayId))
                }
                else -> {
                    analytics.track(deletePaydayFromEditScreen())
                    viewModel.deletePaymentDay(paymentDayId)
                }
            }
        }
    }

    /**
     * Shared between the menu handler, which sets it, and the composition, which reads it and
     * clears it through `onHideIntro`.
     */
    private val showIntro = mutableStateOf(false)

    /**
     * Nothing is observed here because the composition collects `paymentDays` itself with
     * `observeAsState`.
     */
    override fun setupObservers() {}

    override fun add() {
        analytics.track(editorAddPayday())
        addDayLauncher.launch(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's `onCreateOptionsMenu` and `onOptionsItemSelected` are
        // not invoked, so the help item would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                val showcaseModifierFactory = ShowcaseModifierFactory()
                // Delegating to the fragment-level state makes the scaffold recompose when the
                // menu handler sets the value from outside the composition.
                var introEnabled: Boolean by showIntro
                IntroShowCaseScaffold(introEnabled, onHideIntro = {introEnabled = false}, state = showcaseModifierFactory) {
                    AppTheme {
                        // Until the LiveData has a value, `observeAsState` yields null, which is
                        // shown as an empty list.
                        val paymentDays = viewModel.paymentDays.observeAsState().value ?: emptyList()
                        // The same factory instance given to the scaffold is provided through
                        // `LocalLogTree`, so code inside the screen reads it from the composition.
                        CompositionLocalProvider(LocalLogTree provides showcaseModifierFactory) {
                            paymentDayListScreen(
                                paymentDays,
                                onItemClick = { 
                                    analytics.track(editorEditPayday())
                                    editDayLauncher.launch(Pair(false, it))
                                },
                                onRemoveItem = {
                                    analytics.track(deletePaydayBySwipe())
                                    viewModel.deletePaymentDay(it.id)
                                },
                                Modifier
                                    .fillMaxSize()
                                    .padding(bottom = 56.dp),
                                bottomInset = 128.dp
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.help_menu, menu)
        tintMenuIcons(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.help) {
            // `findViewById` looks up the add view in the whole activity layout. The `!!` throws
            // if that layout has no view with that id.
            TapTargetSequence(activity)
                .target(
                    createTarget(
                        requireActivity().findViewById<View>(R.id.add)!!,
                        titleId = R.string.add_your_salary_day,
                        descriptionId = R.string.showcase_tap_to_add_pay_days_and_when_you_receive_salary
                    )
                ).listener(object : TapTargetSequence.Listener {
                    override fun onSequenceCanceled(lastTarget: TapTarget?) {}
                    override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}
                    // Only a finished sequence can start the Compose intro, not a cancelled one.
                    // It starts only when there are payment days for it to point at.
                    override fun onSequenceFinish() {
                        val isPaymentsEmpty = viewModel.paymentDays.value.orEmpty().isEmpty()
                        if (!isPaymentsEmpty) {
                            showIntro.value = true
                        }
                    }
                })
                .start()

            // Returning true marks the help item as handled. Any other item falls through to false
            // so other handlers can process it.
            return true
        }
        return false
    }
}
