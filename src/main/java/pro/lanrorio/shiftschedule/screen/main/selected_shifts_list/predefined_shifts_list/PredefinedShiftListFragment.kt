/*
 * Lets the user edit an ordered list of predefined shifts in a RecyclerView with drag, swipe, an
 * expand toggle and a button that adds a day shift. The fragment's shifts list and the adapter's
 * list are kept in step in both directions: updateAdapterShifts pushes shifts into the adapter,
 * and syncShiftsFromAdapter rebuilds shifts from the adapter, numbering dates by index. Item taps
 * and new items open ShiftActivity with the item position, and the edited shift comes back in
 * onActivityResult to replace that index. finishWithResult saves the list through shiftsModel
 * instead of returning it in an intent.
 */
package pro.lanrorio.shiftschedule.screen.main.selected_shifts_list.predefined_shifts_list

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.transition.TransitionManager
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.predefined_shift_list.*
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.common.logging.DebugLog
import pro.lanrorio.shiftschedule.data.Shift
import pro.lanrorio.shiftschedule.data.ShiftOrigin
import pro.lanrorio.shiftschedule.data.factory.ShiftFactory
import pro.lanrorio.shiftschedule.model.ShiftsModel
import pro.lanrorio.shiftschedule.screen.editor.steps.pattern.PatternAdapter
import pro.lanrorio.shiftschedule.screen.main.calendar.CalendarDay
import pro.lanrorio.shiftschedule.screen.main.selected_shifts_list.SelectedShiftListFragment
import pro.lanrorio.shiftschedule.screen.shift.ShiftActivity
import pro.lanrorio.shiftschedule.tutorial.TutorialHelper
import pro.lanrorio.shiftschedule.utils.custom.views.DragSwipeCallback
import pro.lanrorio.shiftschedule.utils.custom.views.DragSwipeListener

class PredefinedShiftListFragment : SelectedShiftListFragment() {

    @Inject
    lateinit var shiftsModel: ShiftsModel

    @Inject
    lateinit var shiftFactory: ShiftFactory

    /**
     * Created in onViewCreated, while itemTouchHelper is only assigned later in setupRecyclerView.
     */
    lateinit var adapter: PatternAdapter
    lateinit var itemTouchHelper: ItemTouchHelper

    override fun getLayoutId() = R.layout.predefined_shift_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The second callback reads itemTouchHelper, so it must not fire before setupRecyclerView
        // has run; the third copies the adapter's list back into shifts.
        adapter = PatternAdapter(
            { position, shift -> ShiftActivity.start(this, position, shift, 1000, false) },
            { itemTouchHelper.b(it) },
            { syncShiftsFromAdapter() }
        )
        // The adapter must be attached and the helper created before data is loaded and the
        // listeners can trigger callbacks.
        setupRecyclerView()
        updateAdapterShifts()
        setupListeners()
    }

    private fun setupListeners() {
        fab.setOnClickListener {
            val shift = shiftFactory.getDayShift()
            adapter.add(shift)
            // The new shift is the last item, so with four items the editor opens at position 4.
            val position = adapter.size() - 1
            ShiftActivity.start(this, position, shift, 1000, false)
        }

        toggleView.setOnClickListener {
            val expandState = adapter.changeExpandState()
            val imageId = getToggleImage(expandState)
            // TransitionManager is only available from API 19, so older devices change the icon
            // without animating the parent layout.
            if (Build.VERSION.SDK_INT >= 19) {
                TransitionManager.beginDelayedTransition(parent)
            }
            toggleView.setImageResource(imageId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // data!! relies on an OK result always carrying an intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            val shift = data!!.getParcelableExtra<Parcelable>("shift") as Shift
            DebugLog.log(this, "save shift: $shift")
            // This is -1 when the extra is absent, and then shifts stays unchanged.
            val position = data.getIntExtra("layoutPosition", -1)
            if (position != -1) {
                // Only the matching index is replaced, and its date is kept, so position 2 in a
                // five-item list changes only the third day.
                val shifts = shifts.mapIndexed { index, calendarDay ->
                    if (index == position) {
                        CalendarDay(shifts[position].date, shift.copy(origin = ShiftOrigin.INDIVIDUAL))
                    } else calendarDay
                }
                setShifts(shifts)
            }
            // Runs whether or not a position came back, reloading the adapter from shifts.
            updateAdapterShifts()
        }
        // The base class still receives every result, including the ones handled here.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = adapter

        // DragSwipeCallback forwards moves and swipes to the adapter, and the attached helper is
        // stored for the adapter's drag callback.
        ItemTouchHelper(DragSwipeCallback(context, object : DragSwipeListener {
            override fun onMove(fromPosition: Int, toPosition: Int) = adapter.onItemMoved(fromPosition, toPosition)
            override fun onSwipe(position: Int) = adapter.onItemSwiped(position)

        })).apply { attachToRecyclerView(recyclerView) }.also { itemTouchHelper = it }
    }

    private fun getToggleImage(expandState: PatternAdapter.ExpandState) = when (expandState) {
        PatternAdapter.ExpandState.COLLAPSED -> R.drawable.arrow_expand_vertical
        PatternAdapter.ExpandState.EXPANDED -> R.drawable.arrow_collapse_vertical
    }

    /**
     * Only the shifts are passed, and their dates are dropped.
     */
    private fun updateAdapterShifts() {
        val shiftList = shifts.map { it.shift }
        adapter.setShifts(shiftList)
    }

    private fun syncShiftsFromAdapter() {
        // Dates are rebuilt from list position, so after a reorder item i always gets date i.
        val calendarDays = adapter.getShifts().mapIndexed { index, shift -> CalendarDay(index, shift) }
        setShifts(ArrayList(calendarDays))
    }

    /**
     * Instead of returning an intent, this saves the shifts through shiftsModel, and the returned
     * handle is registered with addDisposable.
     */
    override fun finishWithResult() {
        val shifts = shifts.map { it.shift }
        shiftsModel.savePredefinedShifts(shifts)
            .c {
                // The block can run after the fragment is detached, when activity would be null.
                if (isAdded) {
                    activity!!.finish()
                }
            }.also { addDisposable(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.help) {
            // The tutorial points at the item in the middle of the visible range
            val firstPosition = (recyclerView.layoutManager as LinearLayoutManager)
                .findFirstVisibleItemPosition()
            // Integer midpoint of the visible range: with first 2 and last 8 this gives 2 + 6 / 2
            // = 5.
            val lastPosition = firstPosition + ((recyclerView.layoutManager as LinearLayoutManager)
                .findLastVisibleItemPosition() - firstPosition) / 2
            val viewHolder = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(lastPosition)
            // The view is null when nothing is laid out at that position, and then no tutorial is
            // shown.
            if (viewHolder != null) {
                TutorialHelper.showTutorial(
                    activity!!,
                    TutorialHelper.createTarget(viewHolder.findViewById<ImageView>(R.id.drag), R.string.tutor_pattern_drag),
                    TutorialHelper.createTarget(viewHolder.findViewById<ImageView>(R.id.addAndDrag), R.string.tutor_pattern_copy),
                    TutorialHelper.createTarget(viewHolder.findViewById<TextView>(R.id.name), R.string.tutor_pattern_swipe),
                    TutorialHelper.createTarget(
                        toggleView,
                        R.string.tutor_expand_switch,
                        R.string.tutor_expand_switch_description
                    )
                )
            }
        }
        // The base class still handles every item, including help.
        return super.onOptionsItemSelected(item)
    }

}
