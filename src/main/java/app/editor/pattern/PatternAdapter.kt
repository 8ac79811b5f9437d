/*
 * Shows a shift pattern as an Epoxy-backed list and keeps that list in step with edits. Each Shift
 * is wrapped in a collapsed or expanded model, picked by the current display mode. The public edit
 * methods change the model list and notify the RecyclerView. All except setShifts and
 * toggleDisplayMode then report a PatternChangeTrigger through onDataChanged. The shift list is
 * never stored separately; it is read back from the models. Dragging is started by handing the
 * bound view holder to onStartDrag.
 */
package app.editor.pattern

import analytics2.PatternChangeTrigger
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common2.ColorPalette
import com.airbnb.epoxy.EpoxyAdapter
import com.airbnb.epoxy.EpoxyModel
import java.util.Collections
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.ShiftListDisplayMode
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.utils.formatAlarms
import pro.lanrorio.shiftschedule.data.utils.formatShiftDuration
import pro.lanrorio.shiftschedule.data.utils.formatShiftTime
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

@SuppressLint("ClickableViewAccessibility")
class PatternAdapter(val click: (Int, Shift) -> Unit,
                     val onStartDrag: (RecyclerView.ViewHolder) -> Unit,
                     val onDataChanged: (PatternChangeTrigger) -> Unit,
                     private val appPreferences: AppPreferences,
) : EpoxyAdapter() {

    /**
     * Rebuilt from the models on every read, in list order. Models that are not ShiftModel are
     * skipped.
     */
    val shifts:List<Shift> get()=models.filterIsInstance<ShiftModel>().map { it.shift }.toList()

    /**
     * Read once from preferences at construction. buildModel reads it, so only models built after
     * a toggle use the new layout.
     */
    private var displayMode:ShiftListDisplayMode = appPreferences.shiftListDisplayMode
    interface ShiftModel{
        val shift:Shift
    }
    /**
     * Open so the expanded model can reuse its binding. Listeners are attached again on every
     * bind.
     */
    open inner class CollapsedShiftModel(override val shift:Shift): EpoxyModel<View>(), ShiftModel{
        override fun bind(view: View) {
            val drag: ImageView = view.findViewById(R.id.dragger)!!
            val copy: ImageView = view.findViewById(R.id.copy)!!
            view.setOnClickListener {
                // The position is looked up when the click happens, so it reflects moves and
                // inserts made after binding.
                click(getModelPosition(this), shift)
            }

            val color = shift.color
            // Chosen to contrast with the shift color. It is also used to tint the drag and copy
            // icons.
            val textColor = ColorPalette.contrastingTextColor(color)

            val txt: TextView = view.findViewById(R.id.name)!!
            txt.setTextColor(textColor)
            txt.text = shift.name + " (" + shift.shortName + ")"

            val colorView: View = view.findViewById(R.id.color)!!
            colorView.setBackgroundColor(color)

            drag.setColorFilter(textColor)
            copy.setColorFilter(textColor)
            copy.setOnClickListener {
                // The copy goes directly after this row and uses the current display mode.
                insertModelAfter(
                    buildModel(
                        shift.copy(),
                    ), this
                )
                onDataChanged(PatternChangeTrigger.copied)
            }



            view.setOnLongClickListener {
                // No drag starts if this model has no bound holder. Returning true consumes the
                // long press.
                boundViewHolders.getHolderForModel(this)?.let { onStartDrag(it) }
                true
            }

            drag.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    boundViewHolders.getHolderForModel(this)?.let { onStartDrag(it) }
                    true
                } else
                    false
            }
        }

        override fun getDefaultLayout(): Int = R.layout.row_shift
    }

    /**
     * After the base bind sets the name, color and listeners, it fills in the alarm, duration and
     * hours text.
     */
    inner class ExpandedShiftModel(private val expandedShift: Shift):CollapsedShiftModel(expandedShift){
        override val shift: Shift
            get() = expandedShift

        override fun bind(view: View) {
            super.bind(view)
            view.findViewById<TextView>(R.id.alarm)!!.also { it.text = formatAlarms(shift, view.context)}
            view.findViewById<TextView>(R.id.duration)!!.also { it.text = formatShiftDuration(shift,
                view.context) }
            view.findViewById<TextView>(R.id.txtShiftHours)!!.also { it.text = formatShiftTime(shift) }

        }

        override fun getDefaultLayout(): Int  = R.layout.row_shift_extended
    }

    private fun replaceModel(position: Int, shift:Shift){
        // The new model follows the current display mode, so its layout may differ from the one it
        // replaces.
        models.set(position, buildModel(shift))
        notifyItemChanged(position)
    }

    /**
     * Rebuilds every model so its class matches displayMode. Every model must implement ShiftModel
     * or the cast throws.
     */
    private fun refreshModels() {
        models.forEachIndexed { index, model ->
            (model as ShiftModel).let {
        val x = buildModel(it.shift)
                models[index]=x
                notifyModelChanged(x)
            }
        }
    }
    private fun buildModel(shift:Shift):EpoxyModel<View> =
        when (displayMode) {
            ShiftListDisplayMode.EXPANDED -> ExpandedShiftModel(shift)
            ShiftListDisplayMode.COLLAPSED -> CollapsedShiftModel(shift)
        }

    fun removeAt(pos: Int) {
        removeModel(models[pos])
        onDataChanged(PatternChangeTrigger.removed)
    }

    fun updateShift(position: Int, shift: Shift) {
        replaceModel(position,shift)
        onDataChanged(PatternChangeTrigger.shift_changed)
    }

    fun setShifts(shifts: List<Shift>?) {
        // A null list just empties the adapter. No trigger is reported, so loading does not count
        // as an edit.
        removeAllModels()
        shifts?.forEach{addModel(buildModel(it))}
    }

    // Shifts sharing the old shift's color are treated as the same shift
    fun updateSimilarShifts(shift: Shift, oldShift: Shift) {
        // With colors [red, blue, red] and a red oldShift, positions 0 and 2 are replaced by
        // shift.
        shifts.forEachIndexed { i, sh -> if (sh.color == oldShift.color) { replaceModel(i,shift) } }
        onDataChanged(PatternChangeTrigger.all_similar_shifts_changed)
    }

    fun moveShift(from: Int, to: Int) {
        // Dragging row 1 down to 2 turns [A,B,C] into [A,C,B], matching notifyItemMoved(1, 2).
        Collections.swap(models, from, to)
        notifyItemMoved(from, to)
        onDataChanged(PatternChangeTrigger.moved)
    }

    fun toggleDisplayMode(): ShiftListDisplayMode {
        displayMode = when (displayMode) {
            ShiftListDisplayMode.EXPANDED -> ShiftListDisplayMode.COLLAPSED
            ShiftListDisplayMode.COLLAPSED -> ShiftListDisplayMode.EXPANDED
        }
        // The mode is persisted before the rebuild, so the choice is kept across sessions.
        appPreferences.shiftListDisplayMode=displayMode
        refreshModels()
        return displayMode
    }

    fun addShift(shift: Shift) {
        addModel(buildModel(shift))
        onDataChanged(PatternChangeTrigger.added)
    }

}
