/*
 * Follows the PDF export opened from the main screen's menu. The export screen builds a preview of
 * the year's month tables in the background. Saving asks for a file through ACTION_CREATE_DOCUMENT
 * and then writes to the uri it gets back. The test checks the preview's month titles and team
 * names, the intent's type and suggested title, and that the file appears and saving is enabled
 * again.
 */
package app.export.pdf

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExportPdfTest {
    @get:Rule
    val screen = MainScreenDriver()

    /**
     * Every TextView's text under the view, depth-first in layout order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * Robolectric has no native PDF document (PdfDocument's), so a PrintedPdfDocument is closed from
     * its start and no page can be drawn: the export is followed up to the file the user chose.
     */
    @Test
    fun theYearsShiftTableIsPreviewedAndWrittenToTheChosenFile() {
        screen.open()
        screen.menuEntry(R.string.export, R.string.export_pdf_title)
        val export = screen.follow(SecondaryActivity::class.java)
        // The year the preview and the suggested file name must carry.
        val year = currentSchoolYear()
        // The months' tables are built in the background.
        val group = export.findViewById<ViewGroup>(R.id.zoomable_group)!!
        screen.waitFor { group.childCount > 0 }
        val preview = texts(group)
        // Every month of the year, each with the schedule's teams.
        assertEquals(12, preview.count { it.endsWith(year.toString()) })
        // Each of the twelve months lists both template teams.
        assertEquals(12 * 2, preview.count { it in screen.template.teamNames() })
        val save = export.findViewById<View>(R.id.export_button)!!
        save.performClick()
        // The save click starts an activity for a result; its intent is the document request
        // checked next.
        val pick = screen.waitFor { shadowOf(export).nextStartedActivityForResult }.intent
        assertEquals(listOf(Intent.ACTION_CREATE_DOCUMENT, "application/pdf", "${screen.template.name}-$year"),
            listOf(pick.action, pick.type, pick.getStringExtra(Intent.EXTRA_TITLE)))
        // The chosen document is a file in the app's cache directory, handed back as a file uri.
        val file = File(screen.app.cacheDir, "chosen.pdf")
        shadowOf(export).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Waits until the file exists and the save button is enabled again.
        screen.waitFor { file.exists() && save.isEnabled }
    }
}
