/*
 * Shows a dialog for sharing a schedule whose content and positive-button behaviour depend on the
 * ShareScheduleState delivered by ShareScheduleViewModel. createContentView inflates a layout for
 * the state, and onData binds the positive button to a matching handler. The handler for a
 * schedule that was already shared reads the radio group from contentView, so the view must be
 * created before the button is pressed. The model then answers through two LiveData streams: a
 * name, which opens the external share flow, and a dismiss signal, which closes the dialog.
 */
package pro.lanrorio.shiftschedule.screen.deeplink.sharing

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import java.util.GregorianCalendar
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.deeplink.importing.BaseLceDialog
import pro.lanrorio.shiftschedule.share.dialog.ShareDialogLauncher
import pro.lanrorio.shiftschedule.util.formatDate
import pro.lanrorio.shiftschedule.util.toDate
import pro.lanrorio.shiftschedule.util.extensions.argument
import androidx.core.os.bundleOf
import pro.lanrorio.shiftschedule.util.extensions.observeWith

class ShareScheduleDialog : BaseLceDialog<ShareScheduleState, ShareScheduleViewModel>() {

  /**
   * Read from the arguments bundle that newInstance fills under the key "scheduleId".
   */
  val scheduleId: String by argument()

  /**
   * Assigned only when a layout with a radio group is built; processOldSchedule reads the choice
   * from it.
   */
  lateinit var contentView: View

  companion object {
    fun newInstance(streamId: String): ShareScheduleDialog {
      val dialog = ShareScheduleDialog()
      dialog.arguments = bundleOf("scheduleId" to streamId)
      return dialog
    }
  }

  /**
   * When the model publishes a name, the share UI is opened for the model's schedule, and its
   * cancel and error callbacks are routed back to the model.
   */
  private val nameObserver = Observer<String> { name ->
    ShareDialogLauncher.launch(
        context!!,
        model().scheduleId(),
        name!!,
        { model().onCancel() },
        { model().handleError(it) })
  }

  private val dismissObserver = Observer<Boolean> {
    dismiss()
  }

  private fun buildSummaryText(time: Long): String {
    val calendar = GregorianCalendar.getInstance()
    // The state's time is epoch milliseconds; the calendar turns it into a date that formatDate
    // can render inside the summary string.
    calendar.timeInMillis = time

    return getString(
        R.string.share_we_have_already_created,
        formatDate(calendar.toDate())
    )
  }

  override fun initDialog() {
    setIconRes(R.string.share_schedule_title)
    setPositiveText(R.string.share_continue)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Registered in onCreate so each observer is bound once to this dialog's lifecycle rather than
    // on every view rebuild.
    model().nameLiveData().observeWith(this, nameObserver)
    model().dismissLiveData().observeWith(this, dismissObserver)
  }

  override fun createModel(): ShareScheduleViewModel {
    return ViewModelProviders.of(this, getFactory())[ShareScheduleViewModel::class.java]
  }

  // The positive button either shares right away or applies the option picked in the radio group
  override fun onData(data: ShareScheduleState) {
    when (data) {
      is ShareScheduleState.NoSharedSchedule -> {
        setPositiveAction(::shareSchedule)
      }
      is ShareScheduleState.ActualSchedule -> {
        setPositiveAction(::processOldSchedule)
      }
      is ShareScheduleState.OldSchedule -> {
        setPositiveAction(::processOldSchedule)
      }
    }
  }

  private fun shareSchedule(dialog: MaterialDialog, action: DialogAction) {
    model().shareSchedule()
  }

  private fun processOldSchedule(dialog: MaterialDialog, action: DialogAction) {
    val radioGroup = contentView.findViewById<RadioGroup>(R.id.radioGroup)
    // Any id not listed, such as -1 when nothing is checked, falls through and does nothing.
    when (radioGroup.checkedRadioButtonId) {
      R.id.createNewCopy -> model().shareSchedule()
      R.id.shareAgain -> model().shareOldSchedule()
      R.id.delete -> model().deleteSchedule()
    }
  }

  override fun createContentView(data: ShareScheduleState, parent: ViewGroup): View {
    return when (data) {
      is ShareScheduleState.NoSharedSchedule -> {
        View.inflate(context, R.layout.dialog_share_no_shared_schedule, null)
      }
      is ShareScheduleState.ActualSchedule -> {
        createActualScheduleView(data.time)
      }
      is ShareScheduleState.OldSchedule -> {
        createOldScheduleView(data.time)
      }
    }
  }

  private fun createActualScheduleView(time: Long): View {
    contentView = View.inflate(context, R.layout.dialog_share_has_actual_schedule, null)
    contentView.findViewById<TextView>(R.id.summary).text = buildSummaryText(time)
    // Preselecting shareAgain gives the positive button a defined action even if the user never
    // touches the radio group.
    contentView.findViewById<RadioGroup>(R.id.radioGroup).check(R.id.shareAgain)
    return contentView
  }

  private fun createOldScheduleView(time: Long): View {
    contentView = View.inflate(context, R.layout.dialog_share_has_old_schedule, null)
    contentView.findViewById<TextView>(R.id.summary).text = buildSummaryText(time)
    contentView.findViewById<RadioGroup>(R.id.radioGroup).check(R.id.shareAgain)
    return contentView
  }

}
