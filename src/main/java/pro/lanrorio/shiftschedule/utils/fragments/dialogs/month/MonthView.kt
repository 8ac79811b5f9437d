/*
 * A vertical LinearLayout grid of month buttons that allows one selection at a time. On creation
 * it inflates the layout, reads month names from a styleable attribute that falls back to
 * R.array.months, and then labels and wires each button. A click clears the previous selection,
 * marks the clicked view, stores the month index in its tag and reports the index through
 * onMonthClick, and selectedMonth reads that tag back.
 */
package pro.lanrorio.shiftschedule.utils.fragments.dialogs.month

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.StyleableAttrs

class MonthView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private lateinit var monthNames: Array<String>
    private var selectedView: View? = null
    var onMonthClick: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.month_view_body, this)
        loadMonthNames(context, attrs)
        // Must follow loadMonthNames, because initViews reads monthNames.
        initViews()
    }

    private fun initViews() {
        // Months are numbered row by row across the grid
        (0 until childCount).map { getChildAt(it) as ViewGroup }.forEachIndexed { i, row ->
            (0 until row.childCount).map { row.getChildAt(it) as TextView }.forEachIndexed { j, button ->
                val monthIndex = i * row.childCount + j
                // The index uses the current row's width, so with 3 buttons per row, row 2 column
                // 1 gives 2*3+1=7; monthNames needs an entry for every button.
                button.text = monthNames[monthIndex]
                button.setOnClickListener { selectMonth(monthIndex, it) }
            }
        }
    }

    private fun selectMonth(month: Int, view: View?) {
        selectedView?.isSelected = false
        selectedView = view?.apply { tag = month }
        selectedView?.isSelected = true
        onMonthClick?.invoke(month)
    }

    private fun loadMonthNames(context: Context, attrs: AttributeSet?) {
        val array = context.theme.obtainStyledAttributes(
            attrs,
            StyleableAttrs.attrGroup,
            0, 0
        )
        try {
            val monthsResId = array.getResourceId(0, R.array.months)
            monthNames = context.resources.getStringArray(monthsResId)
        } finally {
            array.recycle()
        }
    }

    /**
     * Null until a month is clicked, since only selectMonth sets the tag.
     */
    val selectedMonth get() = selectedView?.tag as? Int
}
