/*
 * Lets the user edit a list of selected shift dates and hands the edited list back to the calling
 * activity. The current list sits in an observable property, and every assignment to it
 * invalidates the options menu, so onPrepareOptionsMenu shows the done action only while the list
 * differs from the snapshot taken on first creation. Both lists go into the saved-state bundle, so
 * a recreated fragment still compares against the first snapshot. Pressing back with no changes
 * closes the activity at once. With changes it shows an unsaved-changes dialog whose second action
 * flashes the toolbar text matching the done item's title.
 */
package app.shifts.picker

import analytics2.fragmentName
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.common.ext.onMenuItemClick
import app.schedule.dialogs.DialogFactory
import app.ui2.tintMenuIcons
import calendar2.SelectedShiftDate
import kotlin.properties.Delegates
import debuglog.DebugLog
import pro.lanrorio.shiftschedule.AnalyticsFragment
import pro.lanrorio.shiftschedule.R

open class ShiftPickerFragment : AnalyticsFragment() {

    /**
     * Fires on every set, even when the new list equals the old one, so the done item's visibility
     * is recomputed after each edit.
     */
    private val shiftsDelegate = Delegates.observable(listOf<SelectedShiftDate>()) { _, _, _ ->
        requireActivity().invalidateOptionsMenu()
    }

    private lateinit var originalShifts: List<SelectedShiftDate>
    var shifts: List<SelectedShiftDate> by shiftsDelegate
    private var optionsMenu: Menu? = null
    private var highlightAnimator: AnimatorSet? = null

    protected open fun getLayoutResId() : Int{
        return R.layout.fragment_shift_picker
    }

    open fun addResultExtras(result: Intent) {
    }

    /**
     * Subclasses that override this take over the whole finish; the done menu item and analytics
     * tracking still call it.
     */
    open fun finishWithResult() {

        val data = Intent()
        data.putExtra(
            KEY_SHIFT_LIST,
            ArrayList(shifts)
        )
        // Runs after the shift list is put in, so subclasses add their extras to the same intent.
        addResultExtras(data)
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = savedInstanceState ?: arguments
        // Restored state wins over arguments; one of them must carry the list, or the force-unwrap
        // throws.
        shifts = bundle?.getParcelableArrayList<SelectedShiftDate>(KEY_SHIFT_LIST)!!
        if (savedInstanceState == null) {
            // A separate copy, so the snapshot keeps its own list object, apart from the one
            // assigned to shifts.
            originalShifts = shifts.toMutableList()
        } else {
            originalShifts = savedInstanceState.getParcelableArrayList(KEY_ORIGINAL_SHIFT_LIST)!!
        }

        val hostActivity = activity
        if (hostActivity != null) {
            // Bound to this fragment's lifecycle and enabled from the start, so it takes every
            // back press while the fragment is active.
            requireActivity().onBackPressedDispatcher.addCallback(this, object :
                OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Handle the back button event
                    if(DebugLog.loggerCount() > 0) {
                        DebugLog.debug(null, "handleOnBackPressed")
                    }
                    if (!hasChanges()) {
                        hostActivity.finish()
                        return
                    }

                    DialogFactory.showUnsavedChangesDialog(hostActivity, {
                        hostActivity.finish()
                    }, {
                        // Flash the toolbar view showing the done action's title
                        val coordinatorLayout = hostActivity.findViewById<ViewGroup>(R.id.coordinator_layout)!!
                        // Looks two levels deep only: each child of the coordinator layout, then
                        // that child's own children, which is where the toolbar title text is
                        // expected.
                        coordinatorLayout.children.forEach {
                            if (it is ViewGroup) {
                                it.children.forEach { child -> animateIfTitleMatches(child, hostActivity) }
                            }
                        }
                    })
                }
            })
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_shift_picker, menu)
        tintMenuIcons(menu)
        menu.onMenuItemClick(lifecycleScope, R.id.action_done) { onMenuDone(it) }

    }

    private fun animateIfTitleMatches(it: View, activity: FragmentActivity) {
        if (it !is TextView) {
            return
        }
        // optionsMenu is set only in onPrepareOptionsMenu; before that the title is null and no
        // view matches.
        if (it.text != optionsMenu?.findItem(R.id.action_done)?.title) {
            return
        }
        // Cancelling the previous set keeps repeated dialog dismissals from stacking flashes on
        // the same view.
        highlightAnimator?.cancel()
        val set = AnimatorInflater.loadAnimator(
            activity,
            R.animator.flash_save
        ) as AnimatorSet
        set.setTarget(it)
        set.start()
        highlightAnimator = set
    }

    private fun onMenuDone(it: MenuItem) {
        finishWithResult()
        analytics.trackItem(fragmentName(), "done")
    }

    private fun hasChanges(): Boolean {
        // List equality compares element by element in order, so the same dates in a new order
        // count as a change.
        return shifts != originalShifts
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        optionsMenu = menu
        // Hides done until the list differs from the original, for example after removing one date
        // from a list of three.
        menu.findItem(R.id.action_done).isVisible = hasChanges()
    }

    /**
     * Saving the original too keeps onCreate from taking the edited list as the new baseline after
     * rotation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList(
            KEY_SHIFT_LIST,
            ArrayList(shifts)
        )
        outState.putParcelableArrayList(
            KEY_ORIGINAL_SHIFT_LIST,
            ArrayList(originalShifts)
        )
        super.onSaveInstanceState(outState)
    }

    private companion object {
        private const val KEY_SHIFT_LIST = "shift_list"
        private const val KEY_ORIGINAL_SHIFT_LIST = "original_shift_list"
    }

}
