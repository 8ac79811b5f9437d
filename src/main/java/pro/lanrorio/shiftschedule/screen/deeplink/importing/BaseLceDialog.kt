/*
 * Base class for dialogs that show a model's Resource as one of three states: loading, content or
 * error. onCreateDialog first runs initDialog so a subclass can set the texts, icon and actions,
 * then inflates the shared contentView and hands everything to the builder. onActivityCreated then
 * creates the model and subscribes modelObserver, whose handlers touch contentView and dialog;
 * they must already be built by then. Each state shows one of the layout's three children and
 * hides the others, and content state rebuilds the content frame through createContentView.
 */
package pro.lanrorio.shiftschedule.screen.deeplink.importing

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import e.a.a.b
import e.a.a.f_2
import pro.lanrorio.shiftschedule.MyLifecycleDialogFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.common.Resource
import pro.lanrorio.shiftschedule.common.extensions.hide
import pro.lanrorio.shiftschedule.common.extensions.log
import pro.lanrorio.shiftschedule.common.extensions.observeWith
import pro.lanrorio.shiftschedule.common.extensions.show
import pro.lanrorio.shiftschedule.errors.AppError
import pro.lanrorio.shiftschedule.utils.custom.views.MyLottieAnimView

abstract class BaseLceDialog<T, M : LceModel<T>> : MyLifecycleDialogFragment() {

    /**
     * Runs at the very start of onCreateDialog, before positiveText, negativeText, iconRes and the
     * actions are read, so an override is where those get set.
     */
    protected open fun initDialog() {}
    private var positiveText = android.R.string.ok
    private var negativeText = android.R.string.cancel
    private var iconRes: Int? = null
    // Button action used unless a subclass sets its own: just closes the dialog
    private val defaultAction: (f_2, b) -> Unit = { d, which -> d.dismiss() }
    /**
     * Read through a wrapper lambda on each click, so a value assigned after the dialog is built
     * still takes effect.
     */
    var positiveAction: (f_2, b) -> Unit = defaultAction
    var negativeAction: (f_2, b) -> Unit = defaultAction
    lateinit var dialog: f_2
    private lateinit var contentView: ViewGroup
    lateinit var factory: ViewModelProvider.Factory
    lateinit var model: M

    protected abstract fun createModel(): M

    /**
     * Each emission replaces the whole visible state, so the handlers below set every child's
     * visibility and not just the one they show.
     */
    private val modelObserver = Observer<Resource<T>> {
        when (it) {
            is Resource.Loading -> showLoading()
            is Resource.Content -> showContent(it.data)
            is Resource.Error -> showError(it.error)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // createModel is a subclass hook and may need factory, which must be set before this
        // point.
        model = createModel()
        model.resource.observeWith(this, modelObserver)
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initDialog()
        contentView = View.inflate(context, R.layout.dialog_lce, null) as ViewGroup
        val presenterBuilder = createPresenter()
        presenterBuilder.a(contentView, false)
        presenterBuilder.h(positiveText)
        presenterBuilder.d(negativeText)
        // The lambdas look up the properties when they are invoked, not when the builder is
        // configured.
        presenterBuilder.c { d, i -> positiveAction(d, i) }
        presenterBuilder.a { d, i -> negativeAction(d, i) }
        presenterBuilder.a(false)
        iconRes?.let { presenterBuilder.i(it) }
        dialog = presenterBuilder.a()
        return dialog
    }


    private fun showContent(data: T) {
        setPositiveEnabled(true)
        // onData runs before the content view is built, so a subclass sees the data first.
        onData(data)
        contentView.findViewById<TextView>(ViewIds.error).hide()
        contentView.findViewById<MyLottieAnimView>(ViewIds.loading).hide()
        contentView.findViewById<MyLottieAnimView>(ViewIds.loading).stop()
        contentView.findViewById<FrameLayout>(ViewIds.content).show()
        // Clears the old view so that a second Content emission replaces the first one instead of
        // stacking under it.
        contentView.findViewById<FrameLayout>(ViewIds.content).removeAllViews()
        contentView.findViewById<FrameLayout>(ViewIds.content).addView(createContentView(data, contentView))
    }

    protected open fun onData(data: T) {}

    abstract fun createContentView(data: T, parent: ViewGroup): View

    private fun showLoading() {
        // Only showContent passes true, so the control stays off from the first Loading until
        // content arrives; showError leaves it as it was.
        setPositiveEnabled(false)
        contentView.findViewById<FrameLayout>(ViewIds.content).hide()
        contentView.findViewById<TextView>(ViewIds.error).hide()
        contentView.findViewById<MyLottieAnimView>(ViewIds.loading).show()
        contentView.findViewById<MyLottieAnimView>(ViewIds.loading).play()
    }

    private fun showError(error: AppError) {
        log(error)
        contentView.findViewById<FrameLayout>(ViewIds.content).hide()
        contentView.findViewById<MyLottieAnimView>(ViewIds.loading).hide()
        contentView.findViewById<MyLottieAnimView>(ViewIds.loading).stop()
        contentView.findViewById<TextView>(ViewIds.error).show()
        // The second argument is passed as false to message; the !! throws if the view has no
        // context.
        contentView.findViewById<TextView>(ViewIds.error).setText(error.message(contentView.context!!, false))
    }

    private fun setPositiveEnabled(enabled: Boolean) {
        dialog.a(b.POSITIVE).isEnabled = enabled
    }

    fun setPositiveText(@StringRes stringRes: Int) {
        this.positiveText = stringRes
    }

    fun setIconRes(@StringRes iconRes: Int?) {
        this.iconRes = iconRes
    }

}
