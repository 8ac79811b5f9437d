/*
 * Exports the currently selected schedule as a PDF written to a caller-supplied Uri. The selected
 * schedule and the copies count are combined into scheduleLiveData, which both prepareFileName and
 * saveDocument read, so that LiveData must already hold a value before either is called.
 * saveDocument turns the fixed print attributes into page and margin sizes in device dots and asks
 * pdfScheduleInView for one View per page. It then renders each View onto its own PDF page on the
 * io dispatcher. isSaving is true while this runs, and a message is emitted once a write succeeds.
 */
package pro.lanrorio.shiftschedule.screen.main.export

import analytics2.ExportEvent
import android.content.Context
import android.net.Uri
import android.print.PrintAttributes
import android.print.pdf.PrintedPdfDocument
import android.view.View
import android.view.View.MeasureSpec
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.FirebaseAnalytics
import app.common2.AppDispatchers
import io.PageSize
import io.defaultCopies
import io.pageSizeFrom
import io.pdfScheduleInView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui2.SingleLiveEvent
import pro.lanrorio.shiftschedule.BaseViewModel
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.Schedule
import selection.ScheduleSelection
import analytics.logEvent

/**
 * resolution, mediaSize and minMargins of defaultPrintAttributes must be non-null, or the !! calls
 * in saveDocument throw inside the launched coroutine.
 */
class ExportPdfViewModel(
    private val defaultPrintAttributes: PrintAttributes,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val context: Context,
    private val scheduleSelection: ScheduleSelection,
    private val appCoroutineDispatchers: AppDispatchers
) : BaseViewModel() {
    val fileName = SingleLiveEvent<String>()
    val isSaving = MutableLiveData(false)
    /**
     * Each new value re-emits scheduleLiveData with the same schedule and page size and the new
     * count.
     */
    val copies = MutableStateFlow(defaultCopies())
    private val _messages = MutableSharedFlow<String>()
    /**
     * The page size comes from the fixed print attributes, so only a new selected schedule or a
     * new copies value produces a new Triple. asLiveData collects only while the LiveData is
     * observed, so value stays null until an observer is attached.
     */
    val scheduleLiveData: LiveData<Triple<Schedule, PageSize, Int>> = scheduleSelection
        .selectedSchedule
        .combine(copies) { (schedule, _), copies ->
            Triple(schedule, pageSizeFrom(defaultPrintAttributes), copies)
        }
        .asLiveData()

    val messages: SharedFlow<String>
        get() = _messages.asSharedFlow()

    fun setCopies(value: Int) {
        copies.value = value
    }

    fun prepareFileName() {
        // Throws IllegalArgumentException if scheduleLiveData has no value yet, for example when
        // nothing observes it.
        val name = requireNotNull(scheduleLiveData.value?.first?.name)
        // A schedule named Night with 2 copies gives the name Night-2.
        this.fileName.value = "$name-${copies.value}"
        firebaseAnalytics.logEvent(ExportEvent.ExportPdfSaveClickedEvent)
    }

    fun saveDocument(uri: Uri) {
        viewModelScope.launch {
            setSaving(true)
            // The layout work runs on the default dispatcher, and the block yields true only if
            // saveDocumentInternal returned without throwing.
            val result = withContext(appCoroutineDispatchers.default) {
                val resolution = defaultPrintAttributes.resolution!!
                val horizontalDpi = resolution.horizontalDpi
                val verticalDpi = resolution.verticalDpi
                val size = defaultPrintAttributes.mediaSize!!
                // Mils are thousandths of an inch, so 8500 mils at 300 dpi gives 8500 * 300 / 1000
                // = 2550 dots; the integer division drops any fraction.
                val pageWidth = (size.widthMils * horizontalDpi / 1000)
                val pageHeight = (size.heightMils * verticalDpi / 1000)
                val margin = defaultPrintAttributes.minMargins!!
                val marginTop = ((margin.topMils * horizontalDpi / 1000))
                val marginBottom = ((margin.bottomMils * horizontalDpi / 1000))
                val marginLeft = ((margin.leftMils * horizontalDpi / 1000))
                val marginRight = ((margin.rightMils * horizontalDpi / 1000))
                val schedule = requireNotNull(scheduleLiveData.value?.first)
                // The views get only the printable area, which is the page size less the left,
                // right, top and bottom margins.
                val views = pdfScheduleInView(
                    context = context,
                    schedule = schedule,
                    pageWidth = pageWidth - marginLeft - marginRight,
                    pageHeight - marginTop - marginBottom,
                    copies = copies.value
                )
                try {
                    saveDocumentInternal(views, uri)
                    true
                } catch (e: Exception) {
                    false
                }
            }
            if (result) {
                firebaseAnalytics.logEvent(ExportEvent.ExportPdfSavedEvent)
            }
            setSaving(false)
            // This message is emitted only when the write succeeded.
            if (result) _messages.emit(context.getString(R.string.saving_into, uri.toString()))
        }
    }

    /**
     * Opens the Uri's output stream and adds one PDF page per View, using the list index as the
     * page number, then writes the document to the stream.
     */
    private suspend fun saveDocumentInternal(views: List<View>, uri: Uri) {
        withContext(appCoroutineDispatchers.io) {
            context
                .contentResolver
                .openOutputStream(uri)
                .use { output ->
                    val document = PrintedPdfDocument(context, defaultPrintAttributes)
                    views.forEachIndexed { index, view ->
                        document.startPage(index).also { page ->
                            val resolution = defaultPrintAttributes.resolution!!
                            val horizontalDpi = resolution.horizontalDpi
                            val verticalDpi = resolution.verticalDpi
                            val size = defaultPrintAttributes.mediaSize!!
                            val width = (size.widthMils * horizontalDpi / 1000)
                            val height = (size.heightMils * horizontalDpi / 1000)
                            // EXACTLY specs force each View to the full page size in dots,
                            // whatever size it asks for.
                            view.measure(
                                MeasureSpec.makeMeasureSpec(
                                    width,
                                    MeasureSpec.EXACTLY
                                ),
                                MeasureSpec.makeMeasureSpec(
                                    height,
                                    MeasureSpec.EXACTLY
                                )
                            )
                            view.layout(
                                0,
                                0,
                                view.measuredWidth,
                                view.measuredHeight
                            )
                            val canvas = page.canvas
                            // PDF pages are measured in points (72 per inch), the view in device dots
                            canvas.scale(
                                72f / horizontalDpi,
                                72f / verticalDpi
                            )
                            view.draw(canvas)
                            // A PdfDocument allows only one open page at a time, so each page is
                            // finished before the next startPage.
                            document.finishPage(page)
                        }
                    }
                    // Writing happens inside use, which closes the output stream after close
                    // releases the document.
                    document.writeTo(output)
                    document.close()
                }
        }
    }

    /**
     * Sets the LiveData value directly, so it must be called on the main thread, as viewModelScope
     * does.
     */
    fun setSaving(saving: Boolean) {
        isSaving.value = saving
    }

}
