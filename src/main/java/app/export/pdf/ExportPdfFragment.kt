/*
 * Shows a scrollable, zoomable preview of a schedule laid out as stacked pages, and lets the user
 * save it as a PDF. Each schedule emission from the view model (schedule, page attributes, year)
 * is turned into a column of page-sized frames, with the loading flag set around the build. Saving
 * takes three steps: the button asks the view model for a file name, the name opens the system
 * document picker, and the chosen URI goes back to the view model. A toolbar action and a picker
 * dialog change the selected year, and the toolbar shows the current value.
 */
package app.export.pdf

import dialog.MonthPickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.common.ext.observeLiveDataInFragment
import app.common2.AppDispatchers
import binding.ZoomableExportBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import ui.ViewTint

internal class ExportPdfFragment : MenuAction(), MonthPickerDialog.YearPickedListener {
    val viewModel: ExportPdfViewModel by viewModels()
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ZoomableExportBinding? = null

    @Inject
    lateinit var appCoroutineDispatchers: AppDispatchers

    // Lets the user choose where the exported PDF is written
    private val saveLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf")
    ) { uri ->
        if (uri != null) viewModel.saveDocument(uri)
    }

    /**
     * Shows each message from messagesFlow as a short toast.
     */
    private fun notifyUser(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Throws if read while no view exists, so only view-lifecycle code should use it.
     */
    val binder get() = binding!!

    /**
     * Every month view gets the page size minus the margins. For example, a page 600 wide with
     * left and right margins of 40 leaves content 520 wide.
     */
    private suspend fun buildLayoutFor(
        context: Context,
        attrs: LayoutAttributes,
        schedule: Schedule,
        year: Int,
    ): LinearLayout {
        return withContext(appCoroutineDispatchers.io) {
            val monthViews = createMonthViews(
                context = context,
                schedule = schedule,
                width = attrs.width - attrs.margins.left - attrs.margins.right,
                height = attrs.height - attrs.margins.top - attrs.margins.bottom,
                year = year,
            )

            // One params object sized to the content area is shared by every month view in the
            // loop.
            val tableLayoutParams =
                FrameLayout.LayoutParams(
                    attrs.width - attrs.margins.left - attrs.margins.right,
                    attrs.height - attrs.margins.top - attrs.margins.bottom,
                )

            return@withContext LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL

                // Each month view goes into a frame of full page size. Translating the view by the
                // left and top margins leaves the margins as blank space inside the page.
                monthViews.forEachIndexed { i, view ->
                    val wrapper = FrameLayout(context).apply {
                        layoutParams = LinearLayout.LayoutParams(attrs.width, attrs.height).apply {
                            // Puts a 10 px gap above every page except the first; renderPreview
                            // adds the same gaps to its height.
                            setMargins(0, if (i != 0) 10 else 0, 0, 0)
                        }
                        addView(view, 0, tableLayoutParams)
                        view.translationX = attrs.margins.left.toFloat()
                        view.translationY = attrs.margins.top.toFloat()
                        // Tints the whole page frame, including the month view inside it.
                        ViewTint.tint(this, -1)
                    }
                    addView(wrapper)
                }
            }
        }
    }

    private fun launchPdfSave(fileName: String) {
        saveLauncher.launch(fileName)
    }

    /**
     * The bottom margin is the system bottom inset plus the FAB margin dimension. The insets are
     * consumed, so other views do not receive them.
     */
    private fun applyInsetsToSaveButton(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        insets.systemWindowInsetBottom.let {
            val margin = resources.getDimension(R.dimen.pdf_fab_margin).toInt()
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = it + margin }
        }
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Nothing is saved here; the file name that comes back through fileName opens the picker.
     */
    private fun onSaveClicked(view: View) {
        viewModel.generateFileName()
    }

    private fun onFileNameReceived(fileName: String) {
        launchPdfSave(fileName)
    }

    /**
     * The export button stays disabled while a preview is being built.
     */
    private fun updateProgress(isLoading: Boolean) {
        binder.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        binder.exportButton.isEnabled = isLoading.not()
    }

    /**
     * The coroutine is tied to the view lifecycle, so it is cancelled when the view is destroyed.
     */
    private fun renderPreview(data: Triple<Schedule, LayoutAttributes, Int>) {
        val (schedule, layoutAttributes, year) = data

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.setLoading(true)
            binder.zoomableGroup.removeAllViews()

            val parentLayout = buildLayoutFor(requireContext(), layoutAttributes, schedule, year)
            // Height example: three pages 800 high give 3*800 + 2*10 = 2420, matching the 10 px
            // gaps set in buildLayoutFor.
            binder.zoomableGroup.addView(
                parentLayout,
                0,
                ViewGroup.LayoutParams(
                    layoutAttributes.width,
                    layoutAttributes.height * parentLayout.childCount + (parentLayout.childCount - 1) * 10,
                ),
            )
            // Loading is cleared only if the build finishes without cancellation.
            viewModel.setLoading(false)
        }
    }

    private fun setupMenu(){
        // menu provider for monthview + set observer for it when query menu is prepared
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.action_month -> { openMonthDialog(); true }
                    else -> false
                }
            }

            override fun onPrepareMenu(menu: Menu) {
                // Returns early when no view exists, because viewLifecycleOwner would throw.
                if (view == null) return
                // when menu is prepared we need to give data to menuItem

                val monthItem = menu.findItem(R.id.action_month)
                val monthActionView = monthItem?.actionView
                monthActionView?.setOnClickListener {
                    openMonthDialog()
                }

                // collect value
                viewLifecycleOwner.lifecycleScope.launch {
                    // Each selectedYear emission is written into the action view's selectedMonth
                    // text. flowWithLifecycle pauses collection while the lifecycle is below
                    // STARTED.
                    viewModel.selectedYear
                        .flowWithLifecycle(lifecycle)
                        .onEach { month ->
                            if (monthActionView != null)
                                (monthActionView.findViewById<TextView>(R.id.selectedMonth))
                                    ?.text = month.toString()
                        }
                        .collect()
                }
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_month, menu)
            }
        }, viewLifecycleOwner)
    }

    private fun openMonthDialog() {
        showMonthDialog()
    }

    private fun showMonthDialog() {
        // Opens the dialog at the current selectedYear; this fragment's onYearPicked stores the
        // picked year in the view model.
        MonthPickerDialog.newInstance(viewModel.selectedYear.value)
            .show(parentFragmentManager, "Month Dialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(binder.exportButton) { save, insets ->
            applyInsetsToSaveButton(save, insets)
        }

        binder.exportButton.setOnClickListener {
            onSaveClicked(it)
        }

        observeLiveDataInFragment(viewModel.fileName) { fileName ->
            onFileNameReceived(fileName)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Messages are collected only while resumed, and collection restarts on each resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.messagesFlow.collect { message ->
                    notifyUser(requireActivity(), message)
                }
            }
        }

        observeLiveDataInFragment(viewModel.loading) { isLoading ->
            updateProgress(isLoading)
        }

        // Each new schedule triple clears the preview and rebuilds it.
        observeLiveDataInFragment(viewModel.scheduleLiveData) { data ->
            renderPreview(data)
        }
        setupMenu()
    }

    override fun onYearPicked(year: Int) {
        viewModel.setSelectedYear(year)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes attachToRoot as false so the container attaches the view itself.
        binding = ZoomableExportBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is no longer referenced.
        binding = null
    }
}
