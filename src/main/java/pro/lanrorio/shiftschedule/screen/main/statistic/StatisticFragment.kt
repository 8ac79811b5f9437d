/*
 * Shows statistic tables for each schedule over a date range the user picks. Tapping a date opens
 * a picker, and onDateSet and refreshDates apply the picked date. Each time schedules arrive from
 * the view model or the range changes, every loaded schedule is paired with the current range and
 * handed to the controller, which rebuilds the list. The range is kept in the saved state bundle,
 * and a picker still open after recreation is reconnected to this fragment.
 */
package pro.lanrorio.shiftschedule.screen.main.statistic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import app.common.ext.observeLiveDataInFragment
import app.common2.DateUtils2
import app.common2.UiState
import app.schedule.dialogs.DialogFactory
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.utils.formatDate

class StatisticFragment : StatisticFragmentBase() {
  private lateinit var beginDate: TextView
  private lateinit var endDate: TextView
  private lateinit var recyclerView: RecyclerView

  val viewModel: StatisticViewModel by viewModels()
  
  private val controller by lazy {
    TableEpoxyController(requireContext().applicationContext)
  }

  /**
   * Integer day values from DateUtils2 that start at the first and last day of the current month;
   * refreshDates keeps begin not greater than end.
   */
  private var dateBegin = DateUtils2.firstDayOfMonthJulian()
  private var dateEnd = DateUtils2.lastDayOfMonthJulian()

  private fun onDateSet(
    dialog: DatePickerDialog,
    year: Int,
    monthOfYear: Int,
    dayOfMonth: Int,
  ) {
    // The type stored by showDatePicker picks which bound changes. A missing argument or any other
    // value changes neither bound, but the display is still refreshed.
    when (dialog.arguments?.getInt("dialogType")) {
      1 -> dateBegin = DateUtils2.ymdToJulian(year, monthOfYear, dayOfMonth)
      2 -> dateEnd = DateUtils2.ymdToJulian(year, monthOfYear, dayOfMonth)
    }

    refreshDates()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    return inflater.inflate(R.layout.fragment_statistic, container, false)
  }

  private fun ensureDateOrder() {
    // Swaps the bounds so that a begin picked after the end still gives a valid range; begin 20
    // and end 10 become begin 10 and end 20.
    if (dateBegin > dateEnd) {
      val tmp = dateBegin
      dateBegin = dateEnd
      dateEnd = tmp
    }
  }

  private fun submitSchedules(schedules: List<Schedule>) {
    // Assigning the list makes the controller request a model build; each calculator keeps the
    // range as it is at this moment.
    controller.calculators = schedules.map { StatisticCalculator (it, dateBegin, dateEnd) }
  }

  private fun refreshDates() {
    ensureDateOrder()

    beginDate.text = formatDate(dateBegin)
    endDate.text = formatDate(dateEnd)

    // Reuses the view model's last state so a new range shows without waiting for new data;
    // nothing is submitted until content has arrived.
    val current = viewModel.getSchedulesViewState().value
    if (current is UiState.Content) {
      submitSchedules(current.data)
    }
  }

  private fun handleState(state: UiState<List<Schedule>>) {
    if (state is UiState.Content) {
      submitSchedules(state.data)
    }
  }

  private fun onBeginDateClick(
    view: View,
  ) {
    showDatePicker( 1)
  }

  private fun onEndDateClick(
    view: View,
  ){
      showDatePicker( 2)
  }

  private fun  showDatePicker(type:Int) {
    val dialog = DialogFactory.newDatePickerDialog(
      context = context,
      callback = ::onDateSet,
    )
    // Kept in the dialog's arguments so that onDateSet can still tell which bound to set after the
    // dialog is recreated.
    dialog.arguments = bundleOf(
      "dialogType" to type
    )
    dialog.show(parentFragmentManager, "Select Date")
  }

  private fun setupListeners() {
    beginDate.setOnClickListener(::onBeginDateClick)
    endDate.setOnClickListener(::onEndDateClick)
    refreshDates()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putInt("dateBegin", dateBegin)
    outState.putInt("dateEnd", dateEnd)
    super.onSaveInstanceState(outState)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    viewModel.getSchedulesViewState().removeObservers(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    beginDate = view.findViewById<TextView>(R.id.begin_date)!!
    endDate = view.findViewById<TextView>(R.id.end_date)!!
    recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
    recyclerView.adapter = controller.adapter

    val dpd = parentFragmentManager.findFragmentByTag("Select Date") as? DatePickerDialog
    // A picker left open across recreation still calls the old fragment, so its callback is moved
    // to this instance found by the tag used in showDatePicker.
    dpd?.setOnDateSetListener(::onDateSet)

    // Restored before observing and refreshing, so the first calculators submitted use the saved
    // range instead of the current month.
    if (savedInstanceState != null) {
      dateBegin = savedInstanceState.getInt("dateBegin")
      dateEnd = savedInstanceState.getInt("dateEnd")
    }

    observeLiveDataInFragment(viewModel.getSchedulesViewState()) {
      handleState(it)
    }

    setupListeners()
    requireActivity().setTitle(R.string.show_statistic)
  }

  companion object {
    fun newInstance() = StatisticFragment()
  }
}
