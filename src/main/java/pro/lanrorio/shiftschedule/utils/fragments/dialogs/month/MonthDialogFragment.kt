/*
 * Shows a month and year picker dialog. The year and month come from the arguments on first
 * creation, or from saved state after recreation. Tapping the month grid changes the month, and
 * tapping the selection text swaps the grid for a year list of the same height. Choosing a year
 * switches back after a short delay, and the listener built in onCreateDialog hands the final pair
 * to the target fragment.
 */
package pro.lanrorio.shiftschedule.utils.fragments.dialogs.month

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import e.a.a.b
import e.a.a.f_2
import kotlin.properties.Delegates
import pro.lanrorio.shiftschedule.MyDialogFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.utils.extensions.BundleBuilder
import pro.lanrorio.shiftschedule.utils.extensions.ViewUtils

class MonthDialogFragment : MyDialogFragment() {
  /**
   * Reading month or year before onCreateDialog assigns them throws IllegalStateException.
   */
  private var month: Int by Delegates.notNull()
  private var year: Int by Delegates.notNull()
  private lateinit var monthNames: Array<String>
  private lateinit var contentView: View

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putInt("year", year)
    outState.putInt("month", month)
    super.onSaveInstanceState(outState)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    monthNames = resources.getStringArray(R.array.month_names)
    contentView = View.inflate(context!!, R.layout.dialog_month_picker, null)
    if (savedInstanceState == null) {
      // arguments!! and the Int casts throw unless the fragment was built through newInstance or
      // given the same keys.
      year = arguments!!.get("year") as Int
      month = arguments!!.get("month") as Int
    } else {
      year = savedInstanceState.get("year") as Int
      month = savedInstanceState.get("month") as Int
    }

    setupViews(contentView)

    val dialog = createPresenter()
    dialog.d(android.R.string.cancel)
    dialog.a(EmptyClickListener())
    dialog.h(android.R.string.ok)
    // The pick is delivered only when targetFragment implements MonthDialogListener; otherwise it is dropped
    // without notice.
    dialog.c(f_2.m_2 { _, _ ->
      if (targetFragment is MonthDialogListener) {
        (targetFragment as MonthDialogListener).onMonthPicked(year, month)
      }
    })

    dialog.a(contentView, false)
    return dialog.a()
  }

  private fun updateSelectionText(root: View) {
    val textView = root.findViewById<TextView>(ViewIds.selection)
    // month is used as an index into month_names, so 0 picks the first name, and a value outside
    // the array throws.
    textView.text = getString(R.string.month_picker_title, monthNames[month], year)
  }

  private fun setupViews(root: View) {
    updateSelectionText(root)
    root.findViewById<MonthView>(ViewIds.monthView).setOnMonthClick {
      // Only the field and the title change here, and the listener delivers the pick later.
      month = it
      updateSelectionText(root)
    }

    val recycler = root.findViewById<RecyclerView>(ViewIds.yearList)
    recycler.layoutManager = LinearLayoutManager(root.context)

    root.findViewById<TextView>(ViewIds.selection).setOnClickListener {
      val monthContainer = root.findViewById<MonthView>(ViewIds.monthView)
      val height = monthContainer.height
      val yerList = root.findViewById<RecyclerView>(ViewIds.yearList)
      val params = yerList.layoutParams
      // Copying the grid's current height keeps the dialog the same size when the year list
      // replaces it.
      params.height = height
      yerList.layoutParams = params

      ViewUtils.hide(root.findViewById<MonthView>(ViewIds.monthView))
      root.findViewById<RecyclerView>(ViewIds.yearList).adapter = YearAdapter(year) { year ->
        this@MonthDialogFragment.year = year
        root.handler.postDelayed({
          ViewUtils.hide(root.findViewById<RecyclerView>(ViewIds.yearList))
          ViewUtils.show(root.findViewById<MonthView>(ViewIds.monthView))
          updateSelectionText(root)
        }, 400)
      }
      ViewUtils.show(root.findViewById<RecyclerView>(ViewIds.yearList))
      // Posting defers the scroll until the shown list is laid out. With 201 items, for example,
      // 201 / 2 + 1 scrolls to position 101.
      root.handler.post {
        root.findViewById<RecyclerView>(ViewIds.yearList).smoothScrollToPosition(root.findViewById<RecyclerView>(ViewIds.yearList).adapter!!.itemCount / 2 + 1)
      }
    }
  }

  interface MonthDialogListener {
    fun onMonthPicked(year: Int, month: Int)
  }

  private class EmptyClickListener internal constructor() : f_2.m_2 {
    override fun a(dialog: f_2, which: b) {}
  }

  companion object {
    fun newInstance(year: Int, month: Int): MonthDialogFragment {
      val fragment = MonthDialogFragment()
      // These keys must match the ones read in onCreateDialog and written in onSaveInstanceState.
      fragment.arguments = BundleBuilder.build("year" to year, "month" to month)
      return fragment
    }
  }
}
