/*
 * A FrameLayout that draws one team's week: a title made of schedule and team name, a CellRow of
 * day cells, and edit and delete buttons. bind reads a UiState of the week through the three
 * extension-lambda getters, and only a Content state supplies cells. Button clicks go through the
 * private handlers to the callbacks most recently passed to setOnEditListener or
 * setOnDeleteListener.
 */
package pro.lanrorio.shiftschedule.utils.custom.views.teamweek

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.calendar.view.CellBackgroundFactory
import app.common2.UiState
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.CellData
import pro.lanrorio.shiftschedule.data.WeekRow
import pro.lanrorio.shiftschedule.prefs.CalendarPreferences
import pro.lanrorio.shiftschedule.utils.custom.views.calendar.CellRow

/**
 * 1 line of team/schedule calendar
 */
class TeamWeekView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    private var deleteListener: (() -> Unit)? = null
    private var editListener: (() -> Unit)? = null
    private var currentWeek: UiState<WeekRow>? = null

    init {
        inflate(context, R.layout.team_week_view_body, this)
        // The !! makes construction throw at once if the inflated layout lacks either button.
        findViewById<View>(R.id.edit_row_button)!!.setOnClickListener(::onEditClick)
        findViewById<View>(R.id.delete_row_button)!!.setOnClickListener(::onDeleteClick)
    }

    private fun onEditClick(view: View) {
        editListener?.invoke()
    }

    private fun onDeleteClick(view: View) {
        deleteListener?.invoke()
    }

    /**
     * Each getter returns a lambda with the UiState as receiver, so weekRow.cellsOf() runs it on
     * that state.
     */
    private val cellsOf get(): UiState<WeekRow>.() -> List<CellData>? = {
        when (this) {
            is UiState.Content -> data.cells
            else -> null
        }
    }
    /**
     * Empty gives the no-shifts message so the title still shows text; Loading and Error give
     * null.
     */
    private val scheduleNameOf get(): UiState<WeekRow>.() -> String? = {
        when (this) {
            is UiState.Content -> data.scheduleName
            is UiState.Empty -> context.getString(R.string.message_no_shifts_configured)
            else -> null
        }
    }
    private val teamNameOf get(): UiState<WeekRow>.() -> String? = {
        when (this) {
            is UiState.Content -> data.teamName
            else -> null
        }
    }

    fun bind(
        weekRow: UiState<WeekRow>,
        calendarPreferences: CalendarPreferences,
        backgroundFactory: CellBackgroundFactory,
    ) {
        currentWeek = weekRow
        // The string template writes a null part as the word null, so an Empty state shows the
        // no-shifts message, then a comma and null.
        findViewById<TextView>(R.id.team_week_view_schedule_team)!!.text =
            "${weekRow.scheduleNameOf()}, ${weekRow.teamNameOf()}"
        // Without cells the CellRow is not touched and keeps what an earlier bind drew.
        weekRow.cellsOf()?.let {
            findViewById<CellRow>(R.id.calendar_week_row)!!
                .bindCells(it, calendarPreferences, backgroundFactory)
        }
    }

    fun setOnDeleteListener(onDeleteListener: () -> Unit) {
        this.deleteListener = onDeleteListener
    }

    fun setOnEditListener(onEditListener: () -> Unit) {
        this.editListener = onEditListener
    }
}
