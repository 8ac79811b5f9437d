/*
 * Edits a repeating pattern of shifts as a reorderable list. The model's shifts LiveData feeds
 * PatternAdapter. Each change the adapter reports sends an analytics event and writes the
 * adapter's list back through model.saveShifts. The user drags rows to reorder them, swipes to
 * remove, adds a shift from AddShiftDialog (returned through onShiftSelected), and edits a shift
 * in ShiftActivity (returned through onActivityResult with request code 1000). The adapter must be
 * built in onViewCreated before setupRecyclerView and the LiveData observer in onActivityCreated
 * use it.
 */
package pro.lanrorio.shiftschedule.screen.editor.steps.pattern

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import analytics2.PatternChangeTrigger
import analytics2.PatternViewMode
import analytics2.ScheduleEvent
import pro.lanrorio.shiftschedule.analytics.dispatch
import pro.lanrorio.shiftschedule.data.Shift
import pro.lanrorio.shiftschedule.data.ShiftOrigin
import pro.lanrorio.shiftschedule.screen.editor.StepFragment
import pro.lanrorio.shiftschedule.screen.main.calendar.set_shift_dialog.AddShiftDialog
import pro.lanrorio.shiftschedule.screen.shift.ShiftActivity
import pro.lanrorio.shiftschedule.tutorial.TutorialHelper
import pro.lanrorio.shiftschedule.ui.setupFragmentMenu
import pro.lanrorio.shiftschedule.ui.actions.ActionListener
import pro.lanrorio.shiftschedule.utils.custom.views.DragSwipeCallback
import pro.lanrorio.shiftschedule.utils.custom.views.DragSwipeListener

class PatternFragment: StepFragment(), ActionListener, AddShiftDialog.Callback {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_step_edit_pattern, container, false)
    }

    /**
     * Connects the adapter to the list and adds an ItemTouchHelper whose callback sends drag moves
     * and swipes to the adapter.
     */
    private fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.adapter = adapter

        val simpleCallback = DragSwipeCallback(context, object:
            DragSwipeListener {
            override fun onMove(fromPosition: Int, toPosition: Int) {
                adapter.moveItem(fromPosition, toPosition)
            }

            override fun onSwipe(position: Int) {
                // A swipe is refused when only one shift is left, so the pattern never becomes
                // empty. With a single item the swiped row is at position 0, which is why
                // insertShift is called with 0.
                if (adapter.itemCount > 1) {
                    adapter.removeShift(position)
                } else {
                    Toast.makeText(
                        requireActivity(),
                        R.string.you_need_have_shift,
                        Toast.LENGTH_LONG
                    ).show()
                    adapter.insertShift(0)
                }
            }
        })
        val touchHelper = ItemTouchHelper(simpleCallback)
        touchHelper.attachToRecyclerView(requireView().findViewById(ViewIds.recyclerView))
        // Stored for the adapter's drag handle lambda. That lambda runs only when a drag starts,
        // which is after this assignment.
        itemTouchHelper = touchHelper
    }

    /**
     * Called after every adapter change reported through triggerListener, so the model keeps the
     * current order and contents.
     */
    override fun saveStepState() {
        model.saveShifts(adapter.shifts)
    }

    lateinit var adapter: PatternAdapter
    lateinit var itemTouchHelper: ItemTouchHelper

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Works only because onViewCreated has already created the adapter before this lifecycle
        // callback runs.
        model.shifts.observe(this, Observer {
            adapter.setShifts(it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked and the help item does not appear.
        setHasOptionsMenu(true)
    }

    /**
     * Only opens the dialog. The chosen shift comes back through onShiftSelected from
     * AddShiftDialog.Callback.
     */
    override fun addShift() {
        AddShiftDialog().show(parentFragmentManager, "Add Shift")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.help, menu)
        setupFragmentMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.help -> {
                val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val first = layoutManager.findFirstVisibleItemPosition()
                // Picks the visible row halfway down the list. For example, first visible 3 and
                // last visible 8 give 3 + (8 - 3) / 2 = 5. If that row has no view, no tutorial is
                // shown.
                val middle = first + (layoutManager.findLastVisibleItemPosition() - first) / 2 // middle item
                layoutManager.findViewByPosition(middle)?.also { middleItemView ->
                    TutorialHelper.show(
                        activity!!,
                        TutorialHelper.createForList(recyclerView, R.string.tutor_pattern, R.string.tutor_pattern_description),
                        TutorialHelper.create(middleItemView.findViewById(ViewIds.drag), R.string.tutor_pattern_drag),
                        TutorialHelper.create(middleItemView.findViewById(ViewIds.addAndDrag), R.string.tutor_pattern_copy),
                        TutorialHelper.create(middleItemView.findViewById(ViewIds.name), R.string.tutor_pattern_swipe),
                        TutorialHelper.create(requireView().findViewById(ViewIds.toggleView), R.string.tutor_expand_switch, R.string.tutor_expand_switch_description)
                    )
                }
            }
        }
        // The selection is always passed on to super, including after the help tutorial is shown.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = PatternAdapter(
            editClickListener = { position: Int, shift: Shift -> ShiftActivity.start(this, position, shift, 1000, true) },

            itemDragStartListener = { vh -> itemTouchHelper.startDrag(vh) },
            triggerListener = { trigger: PatternChangeTrigger ->
                dispatch(ScheduleEvent.PatternChangedEvent(trigger))
                saveStepState()
            })

        setupRecyclerView()

        // Here the click only plays a layout transition and logs the view mode.
        requireView().findViewById<AppCompatImageView>(ViewIds.toggleView).setOnClickListener {
            // The click switches the adapter's state and branches on the new one. The EXPANDED
            // branch shows the collapse arrow, and the COLLAPSED branch shows the expand arrow.
            when (adapter.changeExpandState()) {
                PatternAdapter.ExpandState.EXPANDED -> {
                    dispatch(ScheduleEvent.PatternViewModeEvent(PatternViewMode.expanded))
                    // TransitionManager exists only from API 19 (KitKat), so older devices switch
                    // without animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        TransitionManager.beginDelayedTransition(requireView().findViewById(ViewIds.parent))
                    requireView().findViewById<AppCompatImageView>(ViewIds.toggleView)
                        .setImageResource(R.drawable.arrow_collapse_vertical)
                }
                PatternAdapter.ExpandState.COLLAPSED -> {
                    dispatch(ScheduleEvent.PatternViewModeEvent(PatternViewMode.collapsed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        TransitionManager.beginDelayedTransition(requireView().findViewById(ViewIds.parent))
                    requireView().findViewById<AppCompatImageView>(ViewIds.toggleView)
                        .setImageResource(R.drawable.arrow_expand_vertical)
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result needs both RESULT_OK and request code 1000. With RESULT_OK, data is assumed
        // to be non-null.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            val newShift = data!!.getParcelableExtra<Parcelable>("shift") as Shift
            val layoutPosition = data.getIntExtra("layoutPosition", RecyclerView.NO_POSITION)
            // Without a valid layoutPosition there is nothing to compare against, so the edit is
            // dropped.
            if (layoutPosition != RecyclerView.NO_POSITION) {
                val oldShift = adapter.shifts[layoutPosition]
                // An unchanged shift opens no dialog. A changed one lets the user replace only
                // this position or every shift matching the old one.
                if (newShift != oldShift) {
                    context?.also {
                        val builder = AlertDialog.Builder(it)
                        builder.a(R.string.apply_to_all_shifts)
                        builder.c(R.string.apply_to_one) { _, _ -> adapter.replaceShiftAt(layoutPosition, newShift) }
                        builder.a(R.string.apply_to_all) { _, _ -> adapter.replaceAllShifts(newShift, oldShift) }
                        builder.b(android.R.string.cancel, null)
                        builder.c()
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onShiftSelected(selectedShift: Shift) {
        // The copy is marked with the PATTERN origin before insertion, so the shift passed in is
        // left as it was.
        val inserted = selectedShift.copy(origin = ShiftOrigin.PATTERN)
        adapter.addShift(inserted)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        // Scrolls to the final index. For example, 5 items after adding means scrolling to
        // position 4.
        recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
    }

    companion object {
        /**
         * Factory that returns a new fragment with no arguments.
         */
        fun create(): PatternFragment {
            return PatternFragment()
        }
    }
}
