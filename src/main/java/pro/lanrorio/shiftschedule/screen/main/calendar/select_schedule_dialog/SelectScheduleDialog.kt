/*
 * Shows a dialog that lists schedules from SelectScheduleViewModel, lets the user pick one, or
 * sends them to the template editor. onCreate injects the factory, and onCreateDialog inflates
 * contentView and attaches the adapter. onActivityCreated then builds the view model and observes
 * schedules. Each emission fills the adapter, switches between the list and the empty hint, and
 * hides the progress view. A picked item goes through Callback to the target fragment or the host
 * activity.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar.select_schedule_dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import analytics2.ScheduleEvent
import analytics2.TemplateShowSource
import e.a.a.f_2
import pro.lanrorio.shiftschedule.MyLifecycleDialogFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.analytics.ActionDispatcher
import pro.lanrorio.shiftschedule.screen.editor.template.TemplateFragment
import pro.lanrorio.shiftschedule.ui.extensions.ClickBinder
import pro.lanrorio.shiftschedule.ui.extensions.ClickListener
import pro.lanrorio.shiftschedule.ui.extensions.ViewUtils
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.custom.views.MyLottieAnimView
import javax.inject.Inject

class SelectScheduleDialog : MyLifecycleDialogFragment() {

    interface Callback {
        fun onItemSelected(item: String)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: SelectScheduleViewModel

    lateinit var contentView: View

    /**
     * A click hands the item's string to the target fragment if one is set, otherwise to the
     * activity. Whichever is used must implement Callback, or the cast throws. The dialog closes
     * only after the callback returns.
     */
    private val adapter = ScheduleAdapter { item ->
        val callback = (targetFragment ?: activity)  as Callback
        callback.onItemSelected(item)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModelFactory is filled before
        // onActivityCreated builds the view model from it.
        dagger.android.support.AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // contentView is assigned here, and both the schedules observer and updateEmptyState read
        // it afterwards.
        contentView = View.inflate(context, R.layout.dialog_select_schedule, null)
        setupRecyclerView(contentView)
        // The listener passed in this chain only opens the template screen. Unlike the empty hint
        // below, it does not call dismiss itself.
        val d = createPresenter()
                .i(R.string.select_schedule)
                .a(contentView, false)
                .d(android.R.string.cancel)
                .h(R.string.nav_create_schedule)
                .c(f_2.m_2 { _, _ ->
                    openTemplateScreen(TemplateShowSource.select_schedule_dialog)
                })
                .a()
        return d
    }

    private fun setupRecyclerView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.adapter = adapter

        val noItems = view.findViewById<TextView>(ViewIds.noItems)
        // The empty hint reuses the create-schedule text and acts as a second way into the
        // template editor.
        noItems.setText(R.string.nav_create_schedule)
        val noItemsView = view.findViewById<TextView>(ViewIds.noItems)
        ClickBinder.bind(ClickListener.of(noItemsView){
            openTemplateScreen(TemplateShowSource.empty_select_schedule_dialog)
            dismiss()
        }, this)
    }

    private fun openTemplateScreen(screen: TemplateShowSource) {
        // The event is dispatched before the screen starts. Its source tells the dialog button
        // (select_schedule_dialog) apart from the empty hint (empty_select_schedule_dialog).
        ActionDispatcher.dispatch(this, ScheduleEvent.TemplateShownEvent(screen))
        // Starts TemplateFragment inside SecondaryActivity with request code 2001. activity!!
        // throws if the dialog is no longer attached.
        SecondaryActivity.start(activity!!, TemplateFragment::class.java.name, requestCode = 2001)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this dialog through ViewModelProvider(this, …), so it lives
        // as long as the fragment.
        viewModel = ViewModelProvider(this, viewModelFactory).get(SelectScheduleViewModel::class.java)
        viewModel.schedules.observe(this, Observer {
            // The list is replaced as a whole, and the empty state is recomputed from it. For
            // example, an empty list gives itemCount 0, which hides the list and shows the hint. A
            // null emission would throw here.
            adapter.items = it!!
            updateEmptyState()
            val progress = contentView.findViewById<MyLottieAnimView>(ViewIds.progress)
            ViewUtils.hide(progress)
        })
    }

    // Shows the list when it has items, otherwise the "no items" hint
    private fun updateEmptyState() {
        val recyclerView = contentView.findViewById<RecyclerView>(ViewIds.recyclerView)
        val itemCount = recyclerView.adapter!!.itemCount
        if (itemCount > 0) {
            ViewUtils.show(contentView.findViewById(ViewIds.recyclerView))
            ViewUtils.hide(contentView.findViewById(ViewIds.noItems))
        } else {
            ViewUtils.hide(contentView.findViewById(ViewIds.recyclerView))
            ViewUtils.show(contentView.findViewById(ViewIds.noItems))
        }
    }
}
