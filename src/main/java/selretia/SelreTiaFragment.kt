/*
 * Shows an imported schedule's shift and team counts with an editable name, then saves or drops
 * the import through its view model. Observers registered when the dialog is created drive it: the
 * schedule state picks the loading, content or error view, and any importDone emission closes the
 * dialog. An auth-required error swaps the positive action for navigation to sign-in before the
 * error is shown.
 */
package selretia

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.common2.UiState
import app.error.AppException
import app.error.AuthErrorType
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.screen.splash.SingInActivity

class SelreTiaFragment : ScheduleFragmentBase<Schedule>() {

    val viewModel: SelreTiaViewModel by viewModels()

    lateinit var contentView: View

    /**
     * The boolean is ignored, so a false value closes the dialog just as true does.
     */
    private fun onDismissSignal(@Suppress("UNUSED_PARAMETER") signal: Boolean) {
        dismiss()
    }

    private fun handleImportState(state: UiState<Schedule>) {
        when (state) {
            is UiState.Loading -> showLoading()
            is UiState.Error -> when (state.e.errorCode) {
                // Only this error code rewires the positive button to offer sign-in; every other
                // error goes to showErrorMessage.
                AuthErrorType.IMPORT_SCHEDULE_AUTH_REQUIRED -> showAuthRequiredDialog(state.e)
                else -> showErrorMessage(state.e)
            }
            is UiState.Content -> showContent(state.data)
            is UiState.Empty -> Unit
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Both observers use the fragment as lifecycle owner and are attached each time a dialog
        // is created.
        viewModel.importDone.observe(this, ::onDismissSignal)
        viewModel.scheduleState.observe(this, ::handleImportState)

        return dialog
    }

    private fun onSubmitClicked(@Suppress("UNUSED_PARAMETER") fragment: MaterialDialog, @Suppress("UNUSED_PARAMETER") which: WhichButton) {
        // contentView is lateinit and set in createHeaderView, so the header must have been built
        // before a submit click.
        viewModel.saveSchedule(contentView.findViewById<TextView>(R.id.scheduleNameEditText)!!.text.toString())
    }

    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") fragment: MaterialDialog, @Suppress("UNUSED_PARAMETER") which: WhichButton) {
        viewModel.onImportDismissed()
    }

    override fun configureButtons() {
        setPositiveButtonText(R.string.import_button_ok)
        setPositiveAction { fragment, which -> onSubmitClicked(fragment, which) }
        setNegativeAction { fragment, which -> onCancelClicked(fragment, which) }
    }

    override fun createHeaderView(data: Schedule, parent: ViewGroup): View {
        // With a four-item pattern and three teams, the plurals are resolved for 4 and 3 and
        // joined by common_schedule_items_list.
        val shiftCount = data.pattern.size
        val teamCount = data.teams.size

        val shiftPattern = requireContext().resources.getQuantityString(R.plurals.schedules_stats_shift_count,
                shiftCount, shiftCount)
        val teams = requireContext().resources.getQuantityString(R.plurals.schedule_details_active_teams,
                teamCount, teamCount)

        contentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.dialog_schedule_import, parent, false)
        with(contentView) {
            findViewById<TextView>(R.id.schedulePattern)!!.text = getString(R.string.common_schedule_items_list, shiftPattern, teams)
            findViewById<TextView>(R.id.scheduleNameEditText)!!.text = data.name
        }

        return contentView
    }

    // Sends the user to the sign-in screen and closes the current task stack.
    private fun navigateToSignIn(@Suppress("UNUSED_PARAMETER") fragment: MaterialDialog, @Suppress("UNUSED_PARAMETER") which: WhichButton) {
        activity?.also {
            it.startActivity(Intent(it, SingInActivity::class.java).apply {
                putExtra("EXT_LOGIN", true)
            })
        }
        // Runs after startActivity, so the sign-in screen is launched before this activity's
        // affinity stack is finished.
        activity?.finishAffinity()
    }

    private fun notifyPositiveClick(fragment: MaterialDialog) {
        // Invokes whatever positiveAction currently holds, so after showAuthRequiredDialog the
        // rebound button runs navigateToSignIn.
        positiveAction()(fragment, WhichButton.POSITIVE)
    }

    private fun showAuthRequiredDialog(error: AppException) {
        // Action and label are replaced before the button is rebound, so positiveButtonRes()
        // yields the sign-in label.
        setPositiveAction(::navigateToSignIn)
        setPositiveButtonLabel(R.string.ui_sign_in_button)
        (dialog as? MaterialDialog)?.apply {
            positiveButton(positiveButtonRes(), click = ::notifyPositiveClick)
        }
        showError(error, dismissParent = true)
    }
}
