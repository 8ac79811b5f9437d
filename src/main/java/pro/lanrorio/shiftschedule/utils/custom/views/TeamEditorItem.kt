/*
 * A list row with a name and a summary text plus forward and back buttons, all taken from
 * picker_row_layout. Clicks on either button go through onClick to an optional callback registered
 * with the matching setter. Text and summary can be set from a string or a string resource id. The
 * views are looked up once during construction, and every accessor after that relies on them
 * having been found.
 */
package pro.lanrorio.shiftschedule.utils.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import pro.lanrorio.shiftschedule.R

class TeamEditorItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
) : RelativeLayout(context, attrs, defStyle), View.OnClickListener {

    /**
     * Nullable but assigned in init; the accessors below use !! and so depend on the layout
     * containing these ids.
     */
    private var textView: TextView? = null
    private var summaryView: TextView? = null
    private var nextClickListener: (() -> Unit)? = null
    private var prevClickListener: (() -> Unit)? = null


    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        // Inflating with this as root attaches the row's children directly, so the following
        // lookups search inside this view.
        inflate(context, R.layout.picker_row_layout, this)
        // If the layout lacks either button id, !! throws during construction.
        findViewById<View>(R.id.forwardBtn)!!.setOnClickListener(this)
        findViewById<View>(R.id.backBtn)!!.setOnClickListener(this)
        textView = findViewById<View>(R.id.name) as TextView
        summaryView = findViewById<View>(R.id.summary) as TextView

    }

    private fun notifyNextClick() {
        // Does nothing when no listener has been set.
        nextClickListener?.invoke()
    }

    private fun notifyPrevClick() {
        prevClickListener?.invoke()
    }

    fun getSummary(): CharSequence = summaryView!!.text
    fun getText(): CharSequence = textView!!.text

    /**
     * This view is registered as the click listener on only the two buttons, and any other id is
     * ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.forwardBtn -> {
                notifyNextClick()
            }
            R.id.backBtn -> {
                notifyPrevClick()
            }
        }
    }

    /**
     * Each call replaces the earlier listener, so only one is kept per direction.
     */
    fun setOnNextClickListener(nextClickListener: () -> Unit) {
        this.nextClickListener = nextClickListener
    }

    fun setOnPrevClickListener(prevClickListener: () -> Unit) {
        this.prevClickListener = prevClickListener
    }

    fun setSummary(string: String) {
        summaryView!!.text = string
    }

    fun setText(string: String) {
        textView!!.text = string
    }

    /**
     * An Int argument selects this overload and is resolved as a string resource, so a number
     * meant to be displayed as text must be converted to a String first.
     */
    fun setSummary(resId: Int) {
        summaryView!!.setText(resId)
    }

    fun setText(textId: Int) {
        textView!!.setText(textId)

    }
}
