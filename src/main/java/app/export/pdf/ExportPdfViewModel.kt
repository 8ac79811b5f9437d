/*
 * Exports the selected schedule as a PDF for one year. The view observes scheduleLiveData, picks a
 * year through setSelectedYear, calls generateFileName for a suggested name, and then calls
 * saveDocument with the chosen Uri. saveDocument builds month views sized from
 * defaultPrintAttributes on the IO dispatcher, and writePages draws each view onto its own PDF
 * page. The outcome is reported through loading, messagesFlow and analytics events. Both
 * generateFileName and saveDocument read scheduleLiveData.value, so it must be observed and must
 * have emitted first, or requireNotNull throws.
 */
package app.export.pdf

import analytics.logEvent
import analytics2.ExportEvent
import android.content.Context
import android.net.Uri
import android.print.PrintAttributes
import android.print.pdf.PrintedPdfDocument
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.common2.AppDispatchers
import app.promotion.PromoEventHelper
import app.schedule.selection.ScheduleSelection
import app.ui2.SingleLiveEvent
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.AppViewModel
import pro.lanrorio.shiftschedule.R

class ExportPdfViewModel(
    private val defaultPrintAttributes: PrintAttributes,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val context: Context,
    private val scheduleSelection: ScheduleSelection,
    private val appCoroutineDispatchers: AppDispatchers,
) : AppViewModel() {

    /**
     * File name generated for the document.
     */
    val fileName = SingleLiveEvent<String>()

    /**
     * Exposes the same MutableLiveData instance as isLoading, so observers see every setLoading
     * call.
     */
    val loading: MutableLiveData<Boolean> get() = isLoading
    private val isLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Starts at currentSchoolYear(). Changes reach scheduleLiveData through combine and also feed
     * the file name and the month views.
     */
    val selectedYear = MutableStateFlow(currentSchoolYear())

    /**
     * The flow has no replay or buffer. An emit with no active collector is dropped, and with
     * collectors it suspends until they receive it.
     */
    val messagesFlow: Flow<String> get() = messages.asSharedFlow()
    private val messages = MutableSharedFlow<String>()

    /**
     * Currently selected schedule together with the page layout and the selected year.
     */
    val scheduleLiveData = scheduleSelection.selection
        .combine(selectedYear) { (schedule, _), year ->
            Triple(schedule, defaultPrintAttributes.asLayoutAttributes(), year)
        }
        .asLiveData()

    fun setSelectedYear(year: Int) {
        this.selectedYear.value = year
    }

    /**
     * Generate a filename for the pdf and notify the view observing [fileName].
     */
    fun generateFileName() {
        // Throws IllegalArgumentException if scheduleLiveData has no value yet or the schedule
        // name is null. The result is the name, a hyphen and the selected year.
        fileName.value = requireNotNull(scheduleLiveData.value?.first?.name) + "-" + selectedYear.value
        firebaseAnalytics.logEvent(ExportEvent.ExportPdfSaveClickedEvent)
    }

    /**
     * Draw the views and download the document to [uri] in a background thread.
     * After the document is saved, notify the view via [messagesFlow].
     */
    fun saveDocument(uri: Uri) {
        // Runs on viewModelScope, so the LiveData updates here happen on the main thread and the
        // work is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            setLoading(true)

            // Page geometry and view creation run on the IO dispatcher. Only writePages is inside
            // the try, so an exception from createMonthViews or requireNotNull propagates out of
            // the coroutine instead of giving false.
            val downloadSuccessful = withContext(appCoroutineDispatchers.io) {
                // page size and margins in dots
                val width =
                    defaultPrintAttributes.resolution!!.horizontalDpi * defaultPrintAttributes.mediaSize!!.widthMils / 1000
                // For the factory's landscape A4 (11690 by 8270 mils) at 300 dpi, width is
                // 300*11690/1000 = 3507 dots and height is 300*8270/1000 = 2481 dots. Integer
                // division truncates.
                val height =
                    defaultPrintAttributes.resolution!!.verticalDpi * defaultPrintAttributes.mediaSize!!.heightMils / 1000
                // With Margins(950, 250, 250, 250) at 300 dpi, left is 950*300/1000 = 285 dots,
                // and top, right and bottom are 75 dots each.
                val leftMargin =
                    defaultPrintAttributes.minMargins!!.leftMils * defaultPrintAttributes.resolution!!.horizontalDpi / 1000
                val topMargin =
                    defaultPrintAttributes.minMargins!!.topMils * defaultPrintAttributes.resolution!!.horizontalDpi / 1000
                val rightMargin =
                    defaultPrintAttributes.minMargins!!.rightMils * defaultPrintAttributes.resolution!!.horizontalDpi / 1000
                val bottomMargin =
                    defaultPrintAttributes.minMargins!!.bottomMils * defaultPrintAttributes.resolution!!.horizontalDpi / 1000

                // Views get the area inside the margins. For the factory attributes that is
                // 3507-285-75 = 3147 by 2481-75-75 = 2331 dots.
                val views = createMonthViews(
                    context = context,
                    schedule = requireNotNull(scheduleLiveData.value?.first),
                    width = width - leftMargin - rightMargin,
                    height = height - topMargin - bottomMargin,
                    year = selectedYear.value,
                )

                // Any exception while writing becomes false. In that case no saved event is logged
                // and no message is sent, but loading is still cleared below.
                try {
                    writePages(views, uri)
                    true
                } catch (e: Exception) {
                    false
                }
            }
            if (downloadSuccessful) firebaseAnalytics.logEvent(ExportEvent.ExportPdfSavedEvent)

            // Saving finished: hide loading
            setLoading(false)

            // Send user feedback message
            if (downloadSuccessful) messages.emit(
                context.getString(
                    R.string.file_save_success_message,
                    uri.toString()
                )
            )

            // Runs after both success and failure. The ?. call skips it when getInstance returns
            // null.
            PromoEventHelper.getInstance()?.happyMoment()
        }
    }

    /**
     * Must be called from a coroutine. It switches to the default dispatcher and lets any failure
     * propagate, and saveDocument turns that failure into false.
     */
    private suspend fun writePages(
        views: List<View>,
        uri: Uri,
    ) = withContext(appCoroutineDispatchers.default) {
        // use closes the stream after writing, and also when drawing throws.
        context.contentResolver.openOutputStream(uri).use { outputStream ->
            val attributes = defaultPrintAttributes
            val document = PrintedPdfDocument(context, attributes)

            // Each view becomes one page, numbered from 0 in list order.
            views.forEachIndexed { pageNumber, view ->
                val page = document.startPage(pageNumber)

                // Views are measured at the full page size in dots, which is 3507 by 2481 for the
                // factory attributes.
                val width = attributes.resolution!!.horizontalDpi *
                        attributes.mediaSize!!.widthMils / 1000
                val height = attributes.resolution!!.horizontalDpi *
                        attributes.mediaSize!!.heightMils / 1000

                // EXACTLY forces the view to these sizes, so its layout does not depend on its
                // content.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        width,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        height,
                        View.MeasureSpec.EXACTLY
                    )
                )
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)

                // scale from printer dots to PDF points (72 per inch)
                page.canvas.apply {
                    // At 300 dpi the factor is 72/300 = 0.24. This maps 3507 dots to about 842
                    // points, the width of the landscape A4 page.
                    scale(
                        72f /
                                attributes.resolution!!.horizontalDpi.toFloat(),
                        72f /
                                attributes.resolution!!.verticalDpi.toFloat(),
                    )
                    view.draw(this)
                }
                // Each page must be finished before the next startPage.
                document.finishPage(page)
            }
            // writeTo has to run before close, because close releases the document.
            document.writeTo(outputStream)
            document.close()
        }
    }

    /**
     * Sets LiveData.value directly, so it must be called on the main thread.
     */
    fun setLoading(isLoading: Boolean) {
        this.isLoading.value = isLoading
    }
}
