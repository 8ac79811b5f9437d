/*
 * Shows a paged, zoomable preview of a schedule and saves it as a PDF where the user chooses. Each
 * preview emission carries a schedule, page layout and days per row; a coroutine builds one white
 * page per day view off the main thread and places the stack in the document view, with the view
 * model's saving flag set around the work. Saving runs in a fixed order: the button asks the view
 * model for a file name, the fileName observer opens the system create-document picker with
 * request code 1, and onActivityResult passes the chosen URI to writePdf. While saving is true the
 * progress bar shows and the button is disabled.
 */
package pro.lanrorio.shiftschedule.screen.main.export

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColor
import pro.lanrorio.shiftschedule.MyLifecycleFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.data.Schedule
import pro.lanrorio.shiftschedule.screen.main.support.openUrl
import pro.lanrorio.shiftschedule.util.livedata.observe

internal class ExportPdfFragment : MyLifecycleFragment() {

    /**
     * Scoped to this fragment's own viewModelStore, so it outlives configuration changes but not
     * the fragment.
     */
    val viewModel by createViewModelLazy(ExportPdfViewModel::class, { viewModelStore }, { factory })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the menu callbacks are never called and the feedback item does not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_export_pdf, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.export_pdf_menu, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Saving starts here; the view model answers through fileName, which opens the
        // document picker.
        requireView().findViewById<ExtendedFloatingActionButton>(ViewIds.save).setOnClickListener {
            viewModel.prepareFileName()
        }

        observe(viewModel.fileName) {
            launchCreateDocument(it)
        }

        observe(viewModel.isSaving) {
            requireView().findViewById<MaterialProgressBar>(ViewIds.progress).apply {
                visibility = if (it) View.VISIBLE else View.GONE
            }
            requireView().findViewById<ExtendedFloatingActionButton>(ViewIds.save).apply {
                isEnabled = !it
            }
        }

        // Every emission rebuilds the whole preview from scratch.
        observe(viewModel.preview()) { (schedule, pageLayout, daysInRow) ->
            lifecycleScope.launch {
                viewModel.setSaving(true)
                // Clears the previous document so repeated emissions do not stack pages on top of
                // each other.
                requireView().findViewById<ZoomableViewGroup>(ViewIds.document).removeAllViews()
                val layout = buildLayout(requireContext(), pageLayout, schedule, daysInRow)
                // Height is all pages plus a 10 px gap between each pair, matching the top margins
                // set in buildLayout; for 3 pages of height 842 that is 842 * 3 + 2 * 10 = 2546.
                requireView().findViewById<ZoomableViewGroup>(ViewIds.document)
                    .addView(
                        layout,
                        0,
                        ViewGroup.LayoutParams(
                            pageLayout.width,
                            pageLayout.height * layout.childCount + (layout.childCount - 1) * 10
                        )
                    )
                viewModel.setSaving(false)
            }
        }
    }

    private suspend fun buildLayout(
        context: Context,
        pageLayout: PageLayout,
        schedule: Schedule,
        daysInRow: Int
    ): LinearLayout {
        // View creation and layout run on the IO dispatcher and the finished LinearLayout is
        // returned to the caller's context.
        return withContext(Dispatchers.IO) {
            val width = pageLayout.width
            val height = pageLayout.height
            val day_views: Iterable<View> = createDayViews(context, schedule, width, height, daysInRow)
            val page_inset: Inset = pageLayout.inset
            val left = page_inset.left
            val top = page_inset.top
            val right = page_inset.right
            val bottom = page_inset.bottom
            // Each day view gets the page size minus the insets; a 595 wide page with left and
            // right insets of 20 leaves 555.
            val params = FrameLayout.LayoutParams(
                width - left - right, height - top - bottom
            )
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                day_views.forEachIndexed { idx, day_view ->
                    addView(FrameLayout(context).apply {
                        layoutParams = LinearLayout.LayoutParams(width, height).apply {
                            // Only pages after the first get the 10 px gap, so n pages have n - 1
                            // gaps.
                            setMargins(0, if (idx == 0) 0 else 10, 0, 0)
                        }
                        addView(day_view, 0, params)
                        // The inset is applied by shifting the day view inside its page-sized
                        // frame, so the white frame still fills the whole page.
                        day_view.translationX = left.toFloat()
                        day_view.translationY = top.toFloat()
                        backgroundColor = Color.WHITE
                    })
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true to consume the feedback item; any other item returns false so other
            // handlers may take it.
            R.id.feedback -> {
                val context = requireContext()
                AlertDialog.Builder(context).apply {
                    setTitle(R.string.send_feedback)
                    setMessage(R.string.pdf_feedback)
                    setPositiveButton(R.string.send_feedback) { _: DialogInterface, _: Int ->
                        openUrl(context, "https://www.vendor.example/contacts")
                    }
                    setNegativeButton(R.string.cancel) { _, _ -> }
                }.show()

                true
            }

            else -> false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // Request code 1 matches the one used in launchCreateDocument.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled picker or a result with no URI writes nothing.
                resultData?.data?.let {
                    // launch
                    lifecycleScope.launch {
                        // The toast naming the URI appears only after writePdf returns.
                        viewModel.writePdf(it, requireContext())
                        Toast.makeText(
                            requireActivity(),
                            getString(R.string.saving_into, it.toString()),
                            Toast.LENGTH_SHORT
                        ).apply {
                            show()
                            show()
                        }
                    }
                }
            }
        }
    }

    private fun launchCreateDocument(filename: String) {
        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            // Filter to only show results that can be "opened", such as
            // a file (as opposed to a list of contacts or timezones)
            addCategory(Intent.CATEGORY_OPENABLE)

            type = "application/pdf"
            // Suggested title for the new file; the user can still change it in the picker.
            putExtra(Intent.EXTRA_TITLE, "$filename.pdf")
        }.also { intent ->
            startActivityForResult(intent, 1)
        }
    }

}
