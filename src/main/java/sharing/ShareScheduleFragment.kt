/*
 * Runs a sharing dialog for one schedule, driven by ShareScheduleViewModel. onCreateDialog
 * subscribes to the view model's UI state and its success event. Content items are turned into
 * views by createItemView and bound to a dialog action by bindItem. A Header item shares the
 * schedule directly. Single and Range items show a date with a radio group, and the chosen option
 * decides whether the view model shares, copies the old schedule or deletes it. contentView is
 * shared state: inflateContentView sets it and processOldSchedule reads it, so a date view must be
 * inflated before that action runs.
 */
package sharing

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.core.os.bundleOf
import app.common2.UiState
import app.common2.DateUtils2.calendarToJulian
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import java.util.Calendar
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.utils.formatDate

class ShareScheduleFragment() : ShareBaseFragment<ShareItem>() {

   /**
    * The `as String` cast throws if the argument is missing, so the fragment must be built through
    * newInstance, which stores the id under this same key.
    */
   private val scheduleId by lazy { arguments?.get("scheduleId") as String }

   val viewModel: ShareScheduleViewModel by viewModels()

   lateinit var contentView: View

   companion object {
      fun newInstance(streamId: String) = ShareScheduleFragment().apply {
         arguments = bundleOf(
            "scheduleId" to streamId
         )
      }
   }

   /**
    * Only Single and Range items go through inflateContentView and so replace contentView; a
    * Header inflates a fixed view with no date.
    */
   override fun createItemView(data: ShareItem, parent: ViewGroup) = when (data) {
      is ShareItem.Header -> {
         View.inflate(requireContext(), R.layout.info_view, null)
      }
      is ShareItem.Single -> {
         inflateSingleDate(data.date)
      }
      is ShareItem.Range -> {
         inflateRangeDate(data.date)
      }
   }

   override fun bindItem(data: ShareItem) {
      when (data) {
         is ShareItem.Header -> setDialogAction(::shareSchedule)
         is ShareItem.Single -> setDialogAction(::processOldSchedule)
         is ShareItem.Range -> setDialogAction(::processOldSchedule)
      }
   }

   override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
      val result = super.onCreateDialog(savedInstanceState)
      // Both observers use the fragment as lifecycle owner and are registered once the base dialog
      // exists.
      viewModel.uiState.observe(this) { state ->
         handleUiState(state)
      }
      viewModel.shareSuccessEvent.observe(this) { success ->
         handleShareSuccess(success)
      }
      return result
   }

   private fun inflateSingleDate(date: Long) =
      inflateContentView(R.layout.copy_old_schedule_single_date, date)

   private fun inflateRangeDate(date: Long) =
      inflateContentView(R.layout.copy_old_schedule_range_date, date)

   private fun inflateContentView(layoutResId: Int, date: Long): View {
      // Each inflation overwrites contentView, so processOldSchedule reads the radio group of the
      // most recently inflated date view.
      contentView = View.inflate(requireContext(), layoutResId, null)
      contentView.findViewById<TextView>(R.id.date)!!.text = formatSharingDate(date)
      // The "copy old" option starts selected, so confirming without a change calls
      // shareOldSchedule.
      contentView.findViewById<RadioGroup>(R.id.radio_group)!!.check(R.id.share_old_copy_old)
      return contentView
   }

   //显示的年月日，是从日历中转换过来的。
   private fun formatSharingDate(date: Long) =
      getString(R.string.copy_previous_schedule_from_message, formatDate(calendarToJulian(Calendar.getInstance().also { it.timeInMillis = date })))

   private fun handleUiState(state: UiState<ShareItem>) {
      when (state) {
         is UiState.Loading -> showLoading()
         is UiState.Error -> showError(state.e)
         is UiState.Content -> showContent(state.data)
         is UiState.Empty -> {}
      }
   }

   private fun handleShareSuccess(success: Boolean) {
      // Any emitted event dismisses the dialog, whatever value it carries.
      dismiss()
   }

   private fun processOldSchedule(dialog: MaterialDialog, action: WhichButton) {
      // If no button is checked the id is -1, no branch matches and nothing is sent.
      val selected = contentView.findViewById<RadioGroup>(R.id.radio_group)!!.checkedRadioButtonId
      when (selected) {
         R.id.share_old_share_new -> viewModel.shareSchedule()
         R.id.share_old_copy_old -> viewModel.shareOldSchedule()
         R.id.share_old_delete_old -> viewModel.deleteSchedule()
      }
   }

   private fun shareSchedule(dialog: MaterialDialog, action: WhichButton) {
      viewModel.shareSchedule()
   }

   override fun setupDialogText() {
      setTitleRes(R.string.header_dialog)
      setMessageRes(R.string.message_dialog)
   }
}
