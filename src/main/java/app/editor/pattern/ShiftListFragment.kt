/*
 * Shows a pattern's shifts in a list that the user can reorder by drag, shorten by swipe, extend
 * from a shift picker dialog and edit through an activity-result editor. Shifts flow from the view
 * model into PatternAdapter. Each change the adapter reports through onLocalUpdate is logged and
 * written back by saveEditorState. Editor results can save a predefined shift and, after a dialog,
 * replace one row or all matching rows. The adapter must exist before setupItemTouchHelper runs,
 * and a toggle button switches the rows between expanded and collapsed.
 */
package app.editor.pattern

import analytics2.PatternChangeTrigger
import analytics2.PatternViewMode
import analytics2.ScheduleEvent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ext.observeLiveDataInFragment
import app.listeners.OnItemMoveListener
import app.listeners.SwipeCallback
import app.ui2.tintMenuIcons
import Gc.SetShiftDialogFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.ShiftListDisplayMode
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.ShiftType
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.utils.interfaces.Addable
import tapTarget.createTarget
import tapTarget.showTargets

class ShiftListFragment : InjectedFragment(), Addable, SetShiftDialogFragment.OnShiftSelectedListener {

    companion object {
        fun create() = ShiftListFragment()
    }

    /**
     * Must be set before onViewCreated, which hands it to the adapter; reading it unset throws.
     */
    lateinit var appPreferences: AppPreferences

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: PatternAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var toggleView: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shift_list,container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)!!
        toggleView = view.findViewById(R.id.ivToggleMode)!!
       observeLiveDataInFragment(viewModel.shifts){
            adapter.setShifts(it)
        }
        // The three callbacks send row edits to the editor launcher, drag starts to
        // itemTouchHelper and change triggers to onLocalUpdate.
        adapter = PatternAdapter(::openEditor,this::startDrag,this::onLocalUpdate,appPreferences)
        // Runs after the adapter is built because it attaches that adapter to the list before
        // wiring swipe and drag.
        setupItemTouchHelper()

        val expandedIcon = R.drawable.ic_keyboard_arrow_down_24px
        val collapsedIcon = R.drawable.ic_keyboard_arrow_left_24px
        view.findViewById<View>(R.id.ivToggleMode)!!.setOnClickListener {
            // toggleDisplayMode returns the mode now in effect, so the icon and the logged event
            // follow the new state: EXPANDED shows the down arrow, COLLAPSED the left arrow.
            val newMode = adapter.toggleDisplayMode()
            val newIcon = when (newMode) {
                ShiftListDisplayMode.EXPANDED ->{
                    analytics.track(ScheduleEvent.PatternViewModeEvent(PatternViewMode.expanded)); expandedIcon}
                ShiftListDisplayMode.COLLAPSED -> {
                    analytics.track(ScheduleEvent.PatternViewModeEvent(PatternViewMode.collapsed));
                    collapsedIcon
                }
            }
            // Animates the row size change inside the nav_host_fragment container instead of
            // letting rows jump.
            TransitionManager.beginDelayedTransition(view.findViewById(R.id.nav_host_fragment))
            toggleView.setImageResource(newIcon)
        }
    }

    /**
     * Writes the adapter's current list to the view model; onLocalUpdate calls it after each
     * reported change.
     */
    override fun saveEditorState() = viewModel.setShifts(adapter.shifts)

  // Result: whether to update all, the edited shift and its position in the pattern (-1 if none)
  private val  shiftEditLauncher = registerForActivityResult(PelleVikContract()) { result ->
       result?.let { (shouldUpdateAll, newShift, index) ->
           if (shouldUpdateAll) viewModel.savePredefinedShift(newShift)
           if (index != -1) {
               val oldShift = adapter.shifts[index]
               // Shift is a data class, so an unchanged edit compares equal and nothing is asked;
               // only a real change offers to replace this row or every row like the old one.
               if (oldShift != newShift) showReplaceDialog(newShift, oldShift, index)
           }
       }
   }
    private fun showReplaceDialog( newShift: Shift, oldShift: Shift, index: Int) {
        // With no context the dialog is skipped and the edit is not applied to the list.
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.shift_replace_question)
                .setPositiveButton(R.string.replace_only_current) { _, _ -> adapter.updateShift(index, newShift) }
                .setNeutralButton(R.string.replace_all_similar) { _, _ -> adapter.updateSimilarShifts(newShift, oldShift) }
                .setNegativeButton(android.R.string.cancel, null)
                .show().setOnDismissListener {  }
        }
    }

    /**
     * Opens the shift picker as a child dialog; this fragment implements its
     * OnShiftSelectedListener, so onShiftSelected receives the pick.
     */
    override fun add() =SetShiftDialogFragment().show(childFragmentManager, "Add Shift")

    private val onItemMoveListener = object : OnItemMoveListener {
        override fun onItemMoved(fromPos: Int, toPos: Int) {
        adapter.moveShift(fromPos, toPos)
        }

        override fun onItemSwiped(pos: Int) {
            if (adapter.itemCount > 1) {
                adapter.removeAt(pos)
            } else {
                // The pattern must keep at least one shift
                Toast.makeText(requireActivity(), R.string.error_cannot_be_empty, Toast.LENGTH_LONG).show()
                // Here the count is at most one, so row 0 is the swiped row; rebinding it brings
                // the swiped view back into place.
                adapter.notifyItemChanged(0)
            }
        }
    }

    override fun onShiftSelected(selectedShift: Shift) {
       // Adds a copy marked PATTERN, leaving the picked shift unchanged, then scrolls to the last
       // row.
       adapter.addShift(selectedShift.copy(type = ShiftType.PATTERN))
        recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
    }

    private fun startDrag(holder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(holder)
    }

    private fun openEditor(position: Int, shift: Shift) {
        // Sends the shift with its position; the result handler reads that position back as the
        // index to replace.
        shiftEditLauncher.launch(shift to position)
    }

    private fun onLocalUpdate(ctx: PatternChangeTrigger){
        analytics.track(ScheduleEvent.PatternChangedEvent(ctx))
        saveEditorState()
    }
    private fun setupItemTouchHelper() {
    recyclerView.adapter = adapter
    // SwipeCallback forwards moves and swipes to onItemMoveListener, which turns them into adapter
    // changes.
    itemTouchHelper = ItemTouchHelper(SwipeCallback(context, onItemMoveListener))
    itemTouchHelper.attachToRecyclerView(recyclerView)
}

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.shift_pattern_menu, menu)
        tintMenuIcons(menu)
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add_test ->{
                // Show a tap-target tour on the item in the middle of the visible range
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // Integer midpoint: first 3 and last 10 give 3 + 7 / 2 = 6.
                val middleVisibleItemPosition = firstVisibleItemPosition + (lastVisibleItemPosition - firstVisibleItemPosition) / 2
                val vh = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(middleVisibleItemPosition)

                // An empty list gives position -1, so findViewByPosition returns null and no tour
                // is shown.
                vh?.also{
                    showTargets(requireActivity(),
                    createTarget(it.findViewById(R.id.name)!!, R.string.tap_target_shift_letter_title),
                    // A row is removed by swiping it.
                    createTarget(it, R.string.tap_target_shift_remove_title),
                    createTarget(it.findViewById(R.id.dragger)!!, R.string.tap_target_shift_drag_title),
                    createTarget(toggleView, R.string.tap_target_info_title, R.string.tap_target_shift_mode_description)
                )}
            }
        }
        // The result always comes from super, even when add_test was handled here.
        return super.onOptionsItemSelected(item)
    }
}
