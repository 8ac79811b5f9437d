/*
 * Manages an editable list of predefined shifts shown in a RecyclerView. The fragment keeps a list
 * of dated shifts and pushes plain shifts into a PatternAdapter; drag, swipe and the adapter's
 * callback change the adapter, and loadShifts copies the adapter's order back into that list.
 * Tapping a row or the add button opens ComposePelleVikActivity with request code 1000, and its
 * result replaces the edited entry and re-syncs the adapter. finishWithResult saves the list
 * through the repository in a coroutine before finishing the activity.
 */
package app.ui.hilt

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.FabBinding
import binding.ImageListBinding
import calendar2.SelectedShiftDate
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.listeners.OnItemMoveListener
import app.listeners.SwipeCallback
import app.editor.pattern.PatternAdapter
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.ShiftListDisplayMode
import pro.lanrorio.shiftschedule.data.factory.ShiftFactory
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.ShiftType
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsRepository
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.pellevik.ComposePelleVikActivity
import tapTarget.createTarget
import tapTarget.showTargets

/**
 * Shows the predefined shifts, lets the user reorder, swipe away, edit and add them,
 * and saves the list when the screen is closed.
 */
class PredefinedShiftListFragment : HiltFragmentBase() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the many !! uses below are only valid
     * while the view exists.
     */
    private var fragmentBinding: FabBinding? = null
    /**
     * Bound onto the same root view as fragmentBinding, so both bindings look into one view tree.
     */
    private lateinit var mergedBinding: ImageListBinding
    /**
     * Created in onViewCreated; any use before that throws because it is lateinit.
     */
    lateinit var adapter: PatternAdapter
    /**
     * Created in setupRecyclerView; startDrag depends on it having run first.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper

    @Inject
    lateinit var shiftFactory: ShiftFactory

    @Inject
    lateinit var predefinedShiftsRepository: PredefinedShiftsRepository

    @Inject
    lateinit var appPreferences: AppPreferences

    override fun getLayoutResId(): Int = 2131558700

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentBinding = FabBinding.inflate(inflater, container, false)
        // Binds a second binding class to the already inflated root instead of inflating a second
        // layout.
        mergedBinding = ImageListBinding.bind(fragmentBinding!!.root)
        return fragmentBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter must exist before setupRecyclerView and pushShiftsToAdapter below, which
        // both read it. The third argument lets the adapter rebuild the fragment's list from its
        // own order.
        adapter = PatternAdapter(
            ::openPelleVik,
            ::startDrag,
            { loadShifts() },
            appPreferences,
        )

        setupRecyclerView()
        pushShiftsToAdapter()
        fragmentBinding!!.fab.setOnClickListener { view1: View -> addDayShift(view1) }
        mergedBinding.toggleView.setOnClickListener { view1: View -> toggleExpandedMode(view1) }

        // Bottom insets are applied by hand to the add button; see onApplyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(fragmentBinding!!.root) { v, insets -> onApplyWindowInsets(v, insets) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1000 is the one used by both openPelleVik and addDayShift, so results from
        // either editor launch land here.
        if (resultCode == DialogInterface.BUTTON_POSITIVE && requestCode == 1000) {
            val shift =
                data!!.getParcelableExtra<Shift>("shift")!!
            val layoutPosition =
                data.getIntExtra("layoutPosition", -1)
            // A missing position extra gives -1, which skips the replacement but still re-pushes
            // the list to the adapter.
            if (layoutPosition != -1) {
                // Only the entry at layoutPosition is swapped; it keeps its old date and the
                // returned shift is marked INDIVIDUAL. For three entries and position 1, entries 0
                // and 2 stay as they were.
                shifts = (
                    shifts.mapIndexed { i, item ->
                        if (i == layoutPosition) {
                            SelectedShiftDate(
                                shifts[layoutPosition].date,
                                shift.copy(type = ShiftType.INDIVIDUAL),
                            )
                        } else item
                    }
                )
            }
            pushShiftsToAdapter()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun finishWithResult() {
        // Saves the edited list, then closes the screen if the fragment is still attached.
        lifecycleScope.launch {
            // Dates are dropped here; only the plain shifts are stored, in their current order.
            predefinedShiftsRepository.savePredefinedShifts(shifts.map { it.shift })
            if (isAdded) {
                requireActivity().finish()
            }
        }
    }

    private fun pushShiftsToAdapter() {
        // The adapter only sees the shifts, not their dates.
        adapter.setShifts(shifts.map { it.shift })
    }

    private fun loadShifts() {
        // Dates are renumbered from the adapter's order: an adapter holding [A, B] gives (0, A)
        // and (1, B).
        shifts = (
            ArrayList(
                adapter.shifts.mapIndexed { i, shift ->
                    SelectedShiftDate(i, shift)
                },
            )
        )
    }

    private fun setupRecyclerView() {
        mergedBinding.recyclerView.adapter = adapter

        // Moves and swipes change the adapter only; the fragment's list catches up only when
        // loadShifts runs.
        val callback =
            SwipeCallback(context, object : OnItemMoveListener {
                override fun onItemMoved(pos: Int, newPos: Int) {
                    adapter.moveShift(pos, newPos)
                }

                override fun onItemSwiped(pos: Int) {
                    adapter.removeAt(pos)
                }
            })

        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(mergedBinding.recyclerView)
    }

    private fun openPelleVik(pos: Int, shift: Shift) {
        val activity = requireContext()
        val intent =
            ComposePelleVikActivity.createIntent(
                activity,
                shift,
                pos,
                false,
                null,
            )
        // Opens the editor for an existing row; pos comes back as the layoutPosition extra.
        startActivityForResult(intent, 1000)
    }

    private fun startDrag(holder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(holder)
    }

    private fun addDayShift(view: View) {
        // The shift is added before launching so that itemCount - 1 is the new row's index: with 4
        // rows already, it is added at index 4.
        val shift = shiftFactory.dayShift
        adapter.addShift(shift)

        val pos = adapter.itemCount - 1
        val activity = requireContext()
        val intent =
            ComposePelleVikActivity.createIntent(
                activity,
                shift,
                pos,
                true,
                null,
            )
        startActivityForResult(intent, 1000)
    }

    private fun toggleExpandedMode(view: View) {
        // The icon follows the mode the adapter reports after toggling, not the mode before it.
        val mode = adapter.toggleDisplayMode()
        val icon =
            when (mode) {
                ShiftListDisplayMode.EXPANDED -> 2131230857
                ShiftListDisplayMode.COLLAPSED -> 2131230858
            }

        // Starting the transition before the icon change lets that change animate.
        TransitionManager.beginDelayedTransition(fragmentBinding!!.layout)
        mergedBinding.toggleView.setImageResource(icon)
    }

    private fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottomInset = insets.systemWindowInsetBottom
        val layoutParams = fragmentBinding!!.fab.layoutParams as ViewGroup.MarginLayoutParams

        // The margin is the system inset plus a fixed dimension: a 48 px inset and a 16 px
        // dimension give 64 px.
        layoutParams.bottomMargin =
            bottomInset +
            resources.getDimension(2131165395).toInt()
        fragmentBinding!!.fab.layoutParams = layoutParams
        // Consuming the insets stops them from reaching child views.
        return WindowInsetsCompat.CONSUMED
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.help) {
            val layoutManager =
                mergedBinding.recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val layoutManager1 =
                mergedBinding.recyclerView.layoutManager as LinearLayoutManager
            val lastVisibleItem = layoutManager1.findLastVisibleItemPosition()
            // Picks the middle visible row: first 2 and last 8 give 2 + 3 = 5.
            val pos = firstVisibleItem + (lastVisibleItem - firstVisibleItem) / 2
            val layoutManager2 =
                mergedBinding.recyclerView.layoutManager as LinearLayoutManager
            val view = layoutManager2.findViewByPosition(pos)
            // If that row has no view, no tap targets are shown.
            if (view != null) {
                showTargets(requireActivity(),
                    createTarget(
                        view.findViewById<View>(R.id.cardView)!!,
                        2131952885,
                    ),
                    createTarget(
                        view.findViewById<View>(R.id.colorView)!!,
                        2131952883,
                    ),
                    createTarget(
                        view.findViewById<View>(R.id.shiftDescription)!!,
                        2131952886,
                    ),
                    createTarget(
                        mergedBinding.toggleView,
                        2131952876,
                        2131952877,
                    ),
                )
            }
        }
        // The result of the parent call is returned whether or not the help item was handled.
        return super.onOptionsItemSelected(item)
    }
}
