/*
 * Runs setupDialogText before building the dialog, so the title and message resources set there
 * are the ones shown. showLoading disables the positive button. showContent re-enables it, calls
 * bindItem, then swaps in a new item view. showError leaves the button as it was, so after
 * showLoading it stays disabled.
 */
package sharing

import base.InjectingDialogFragment
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import app.common.ext.hide
import app.common.ext.show
import app.error.AppException
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.customview.customView
import pro.lanrorio.shiftschedule.R

/**
 * Hilt-injected Material Dialogs dialog with a title and message (setupDialogText) that shows
 * loading, an error, or the item view built from the data (createItemView, then bindItem). The
 * positive button runs the action set by setDialogAction, read at click time; the dialog does not
 * close on a click by itself.
 */
abstract class ShareBaseFragment<T> : InjectingDialogFragment() {

    /** Implemented by the fragment component. */
    interface Injector {
        fun inject(fragment: ShareBaseFragment<*>)
    }

    /**
     * Stays null unless setupDialogText or a caller sets it before onCreateDialog.
     */
    private var titleRes: Int? = null
    private var messageRes: Int? = null
    /**
     * The default only dismisses, because noAutoDismiss keeps the dialog open after a click.
     */
    private var action: (MaterialDialog, WhichButton) -> Unit = { d, _ -> d.dismiss() }
    /**
     * Assigned in onCreateDialog; the show methods throw if they are called before that.
     */
    private lateinit var lceView: ViewGroup

    /**
     * The component passed in must implement Injector, or the cast throws.
     */
    override fun inject(component: Any) = (component as Injector).inject(this)

    protected open fun setupDialogText() {}

    abstract fun createItemView(data: T, parent: ViewGroup): View

    abstract fun bindItem(data: T)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setupDialogText()
        lceView = View.inflate(requireContext(), R.layout.dialog_lce, null) as ViewGroup
        return MaterialDialog(requireContext())
            .title(titleRes)
            .message(messageRes)
            .customView(view = lceView)
            .positiveButton(android.R.string.ok) { action(it, WhichButton.POSITIVE) }
            .negativeButton(android.R.string.cancel) { it.dismiss() }
            .noAutoDismiss()
    }

    fun setTitleRes(@StringRes res: Int) {
        titleRes = res
    }

    fun setMessageRes(@StringRes res: Int) {
        messageRes = res
    }

    fun setDialogAction(action: (MaterialDialog, WhichButton) -> Unit) {
        this.action = action
    }

    fun showLoading() {
        setPositiveEnabled(false)
        lceView.findViewById<View>(R.id.content)!!.hide()
        lceView.findViewById<View>(R.id.error)!!.hide()
        lceView.findViewById<View>(R.id.loading)!!.show()
    }

    fun showContent(data: T) {
        setPositiveEnabled(true)
        // bindItem runs before the item view is created and added.
        bindItem(data)
        lceView.findViewById<View>(R.id.error)!!.hide()
        lceView.findViewById<View>(R.id.loading)!!.hide()
        val content = lceView.findViewById<ViewGroup>(R.id.content)!!
        content.show()
        // Old children are removed so repeated calls show only the newest item.
        content.removeAllViews()
        content.addView(createItemView(data, content))
    }

    /**
     * Unlike the other states, this one leaves the positive button unchanged.
     */
    fun showError(error: AppException) {
        lceView.findViewById<View>(R.id.content)!!.hide()
        lceView.findViewById<View>(R.id.loading)!!.hide()
        lceView.findViewById<TextView>(R.id.error)!!.apply {
            show()
            text = error.getLocalizedMessage(context)
        }
    }

    /**
     * Needs the dialog created by onCreateDialog; before it exists, the cast fails.
     */
    private fun setPositiveEnabled(enabled: Boolean) {
        (dialog as MaterialDialog).setActionButtonEnabled(WhichButton.POSITIVE, enabled)
    }
}
