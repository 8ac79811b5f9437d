/*
 * Backs a RecyclerView with Item objects that bind their own rows and receive their taps. addItem
 * links each Item to the adapter, so bindView can compare itself with the remembered selection and
 * onClick can call select, which stores the item, rebinds every row and then hands the item to
 * onItemClick.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

enum class SelectionMode { SINGLE }

/**
 * Rows are Items, each inflating its own layout. A tap selects the row (in SINGLE mode only that
 * row stays selected) and is passed to onItemClick.
 */
open class SelectableAdapter : RecyclerView.Adapter<SelectableAdapter.Holder>() {
    private val items = mutableListOf<Item>()
    private var selectionMode = SelectionMode.SINGLE
    private var selected: Item? = null

    fun setSelectionMode(mode: SelectionMode) {
        selectionMode = mode
    }

    fun clearItems() {
        items.clear()
        selected = null
        notifyDataSetChanged()
    }

    fun addItem(item: Item) {
        item.adapter = this
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    open fun onItemClick(item: Item) {
    }

    override fun getItemCount(): Int = items.size

    /**
     * The layout resource id doubles as the view type, which onCreateViewHolder inflates directly,
     * so rows that share a layout also share recycled holders.
     */
    override fun getItemViewType(position: Int): Int = items[position].layoutId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        items[position].bindView(holder.itemView)
    }

    private fun select(item: Item) {
        if (selectionMode == SelectionMode.SINGLE) selected = item
        // Every row is rebound because the old selection's position is not kept, and that row's
        // isSelected must be cleared too.
        notifyDataSetChanged()
        onItemClick(item)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    abstract class Item : View.OnClickListener {
        internal var adapter: SelectableAdapter? = null

        abstract fun layoutId(): Int

        open fun bindView(view: View) {
            view.isSelected = adapter?.selected === this
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            adapter?.select(this)
        }
    }
}
