/*
 * Swaps three states inside one inflated dialog_lce layout. showLoading disables the positive
 * button and shows the progress view. showContent enables the button and replaces the content
 * children with the view from createHeaderView. showError shows the error text. configureButtons
 * runs before the dialog is built, so the label and actions set there are the ones in use.
 */
package selretia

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
 * Hilt-injected Material Dialogs dialog that shows loading, an error, or the view built from the
 * data (createHeaderView). Buttons run the actions set by the subclass, read at click time; the
 * dialog does not close on a click by itself.
 */
abstract class ScheduleFragmentBase<T> : InjectingDialogFragment() {

    /** Implemented by the fragment component. */
    interface Injector {
        fun inject(fragment: ScheduleFragmentBase<*>)
    }

    /**
     * Read only when the dialog is built; changing it later does not relabel the button.
     */
    private var positiveRes = android.R.string.ok
    /**
     * Both defaults just dismiss, because noAutoDismiss keeps the dialog open after a click.
     */
    private var positive: (MaterialDialog, WhichButton) -> Unit = { d, _ -> d.dismiss() }
    private var negative: (MaterialDialog, WhichButton) -> Unit = { d, _ -> d.dismiss() }
    /**
     * Assigned in onCreateDialog; the show methods throw if they are called before that.
     */
    private lateinit var lceView: ViewGroup

    /**
     * The component passed in must implement Injector, or the cast throws.
     */
    override fun inject(component: Any) = (component as Injector).inject(this)

    protected open fun configureButtons() {}

    abstract fun createHeaderView(data: T, parent: ViewGroup): View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Runs first so the positive label is set before the button is created.
        configureButtons()
        lceView = View.inflate(requireContext(), R.layout.dialog_lce, null) as ViewGroup
        return MaterialDialog(requireContext())
            .customView(view = lceView)
            .positiveButton(positiveRes) { positive(it, WhichButton.POSITIVE) }
            .negativeButton(android.R.string.cancel) { negative(it, WhichButton.NEGATIVE) }
            .noAutoDismiss()
    }

    /**
     * Same effect as setPositiveButtonLabel: both set the one label field.
     */
    fun setPositiveButtonText(@StringRes res: Int) {
        positiveRes = res
    }

    fun setPositiveButtonLabel(@StringRes res: Int) {
        positiveRes = res
    }

    fun positiveButtonRes() = positiveRes

    fun setPositiveAction(action: (MaterialDialog, WhichButton) -> Unit) {
        positive = action
    }

    fun setNegativeAction(action: (MaterialDialog, WhichButton) -> Unit) {
        negative = action
    }

    fun positiveAction() = positive

    /**
     * The views are looked up on each call; a layout without one of them fails at the !!.
     */
    fun showLoading() {
        setPositiveEnabled(false)
        lceView.findViewById<View>(R.id.content)!!.hide()
        lceView.findViewById<View>(R.id.error)!!.hide()
        lceView.findViewById<View>(R.id.loading)!!.show()
    }

    fun showContent(data: T) {
        setPositiveEnabled(true)
        lceView.findViewById<View>(R.id.error)!!.hide()
        lceView.findViewById<View>(R.id.loading)!!.hide()
        val content = lceView.findViewById<ViewGroup>(R.id.content)!!
        content.show()
        // Removing the old children means repeated calls show only the newest data.
        content.removeAllViews()
        content.addView(createHeaderView(data, content))
    }

    /**
     * Calls showError with dismissParent false, so the positive button keeps its current state.
     */
    fun showErrorMessage(error: AppException) = showError(error)

    /**
     * dismissParent: the positive action now leaves this dialog (as sign-in does), so the button
     * is enabled again; otherwise it stays as it was.
     */
    fun showError(error: AppException, dismissParent: Boolean = false) {
        if (dismissParent) setPositiveEnabled(true)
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
