/*
 * Shows a selectable list of schedules under a month header, with an options menu to delete, edit
 * or share the selection or start a tutorial. The view model publishes schedules, selections,
 * month data and one-shot events as LiveData. The fragment passes these to the controller behind
 * the RecyclerView adapter, or turns them into dialogs and activity launches. Selections can
 * arrive before the options menu exists, so menu visibility is deferred through a stored callback.
 * Month picks from the dialog return through onMonthPicked to the view model.
 */
package pro.lanrorio.shiftschedule.screen.main.all_schedules

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.GregorianCalendar
import pro.lanrorio.shiftschedule.MyLifecycleFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import analytics2.EditorSource
import analytics2.ScheduleEvent
import pro.lanrorio.shiftschedule.analytics.AnalyticsScreens
import pro.lanrorio.shiftschedule.analytics.dispatch
import pro.lanrorio.shiftschedule.extensions.FragmentMenus
import pro.lanrorio.shiftschedule.extensions.core.ClickBinder
import pro.lanrorio.shiftschedule.extensions.core.LiveDataObserver
import pro.lanrorio.shiftschedule.extensions.core.bindMenuItem
import pro.lanrorio.shiftschedule.extensions.core.log
import pro.lanrorio.shiftschedule.extensions.core.month
import pro.lanrorio.shiftschedule.extensions.core.onClick
import pro.lanrorio.shiftschedule.extensions.core.year
import pro.lanrorio.shiftschedule.extensions.monthName
import pro.lanrorio.shiftschedule.screen.deeplink.sharing.ShareScheduleDialog
import pro.lanrorio.shiftschedule.screen.editor.ScheduleEditorActivity
import pro.lanrorio.shiftschedule.screen.main.MainViewModel
import pro.lanrorio.shiftschedule.tutorial.create
import pro.lanrorio.shiftschedule.tutorial.show
import pro.lanrorio.shiftschedule.utils.fragments.dialogs.month.MonthDialogFragment

class AllSchedulesFragment : MyLifecycleFragment(), MonthDialogFragment.MonthDialogListener {

  /**
   * Assigned only in onCreateOptionsMenu; the selections observer checks isInitialized before
   * touching it.
   */
  lateinit var menu: Menu
  lateinit var model: AllSchedulesViewModel

  // Runs once the options menu exists, if selections arrived before it
  private var menuCallback: (() -> Unit)? = null
  private var disposable: Disposable? = null
  /**
   * Only read here: it gives the header's first month and the picker's starting month, so later
   * picks do not move the picker's default.
   */
  private val calendar: Calendar = GregorianCalendar.getInstance()

  /**
   * The click callback reads the lateinit model, so it must not fire before onActivityCreated has
   * assigned it.
   */
  val controller = AllSchedulesController { model.toggleSelection(it) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onDestroy() {
    disposable?.dispose()
    super.onDestroy()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Scoped to this fragment, so its LiveData outlives view recreation but not the fragment.
    model = ViewModelProvider(this, factory).get(AllSchedulesViewModel::class.java)
    val mainViewModel = ViewModelProvider(activity!!, factory).get(MainViewModel::class.java)

    LiveDataObserver.observe(this, model.schedules) { list ->

      for (it in list) {
        log("teamsCount: ${it.teams.size}")
      }

      controller.schedules = list
    }

    LiveDataObserver.observe(this, model.selections) {
      controller.selections = it

      // Shows the action group and hides help while anything is selected; an empty selection does
      // the reverse.
      val applyGroupVisibility = { selected: Boolean ->
        menu.setGroupVisible(R.id.group, selected)
        menu.findItem(R.id.help).isVisible = !selected
      }

      val applySelectionVisibility = {
        applyGroupVisibility(it.isNotEmpty())
      }

      // Each emission before the menu exists overwrites the stored callback, so only the latest
      // selection's visibility is applied later.
      if (this::menu.isInitialized) {
        applySelectionVisibility()
      } else {
        menuCallback = applySelectionVisibility
      }

    }

    // Fires after the share menu item calls emitSelectedScheduleId.
    LiveDataObserver.observe(this, model.scheduleIdEvents) {
      ShareScheduleDialog.newInstance(it).show(
        fragmentManager,
        "ShareScheduleDialog"
      )
    }

    LiveDataObserver.observe(this, model.monthRange) {
      controller.setBeginEnd(it)
    }


    // Replaces the header text first set from the calendar in onViewCreated.
    LiveDataObserver.observe(this, model.monthBounds) {
      val (year, month) = it
      showMonthYear(year, month)
    }

    // Fires after the edit menu item calls publishSelectedSchedule.
    LiveDataObserver.observe(this, model.selectedScheduleEvents) {
      ScheduleEditorActivity.start(activity!!, it)
    }

    activity!!.setTitle(R.string.nav_all_calendars)
  }

  private fun showDeleteDialog() {


    val context = context!!
    AlertDialog.Builder(context).apply {
      setMessage(R.string.all_schedules_confirm_dialog)
      // Only OK removes the selection; cancel just dismisses.
      setPositiveButton(android.R.string.ok) { _, _ -> model.removeSelectedSchedule() }
      setNegativeButton(R.string.cancel, CancelClickListener)
      show()
    }


  }

  private fun showMonthPicker() {
    MonthDialogFragment.newInstance(calendar.year, calendar.month)
      .show(fragmentManager, "Month Dialog")
  }

  private fun showMonthYear(year: Int, month: Int) {
    val view = requireView().findViewById<TextView>(ViewIds.currentMonth)
    // Builds the month's string resource followed by a comma, a space and the year.
    view.text = getString(monthName(month)) + ", ${year}"
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_all_schedules, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    // The adapter is attached here because the controller is created with the fragment, before any
    // view exists.
    requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = controller.adapter
    requireView().findViewById<RecyclerView>(ViewIds.recyclerView).addItemDecoration(ScheduleItemDecoration())

    showMonthYear(calendar.year, calendar.month)


    val currentMonth = requireView().findViewById<TextView>(ViewIds.currentMonth)
    ClickBinder.bind(onClick(currentMonth) {
      showMonthPicker()
    }, this)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.all_schedules_menu, menu)
    this.menu = menu
    // Applies visibility for selections that arrived before the menu; the callback is not cleared,
    // so a recreated menu reapplies it.
    menuCallback?.invoke()

    FragmentMenus.setup(this, menu)

    menu.bindMenuItem(this, R.id.all_schedules_delete, "delete_schedule") {

      showDeleteDialog()
    }
    menu.bindMenuItem(this, R.id.all_schedules_edit, "edit_schedule") {
      // The analytics event is sent before the model emits the schedule that opens the editor.
      dispatch(ScheduleEvent.EditorStartedEvent(false, EditorSource.all_schedules_fragment))
      model.publishSelectedSchedule()
    }

    menu.bindMenuItem(this, R.id.help) {
      dispatch(AnalyticsScreens.allSchedules)
      val activity = activity!!
      val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
      val currentMonth = requireView().findViewById<TextView>(ViewIds.currentMonth)
      // Steps are shown in array order: first the list, then the month header.
      val steps = arrayOf(
        recyclerView.create(
          R.string.tutor_tap_on_schedule_get_more,
          R.string.tutor_you_can_delete_or_edir_schedules
        ),
        currentMonth.create(R.string.tutor_all_sched_tap_here_to_select_month)
      )
      activity.show(steps)
    }


    menu.bindMenuItem(this, R.id.all_schedules_share, "share_schedule") {
      model.emitSelectedScheduleId()
    }

  }

  /**
   * The view model answers with new monthRange and monthBounds values, which update the list
   * bounds and header.
   */
  override fun onMonthPicked(year: Int, month: Int) {
    model.setMonth(year, month)
  }

  companion object {
    fun newInstance(): AllSchedulesFragment {
      return AllSchedulesFragment()
    }
  }


  /**
   * A no-op listener; AlertDialog dismisses itself when any button is pressed.
   */
  private object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = Unit
  }
}
