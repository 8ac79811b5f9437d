/*
 * Parameterless PDF export events; the private constructor limits subclasses to these two objects.
 */
package analytics2

import android.os.Bundle

sealed class ExportEvent private constructor(name: String, params: Bundle? = null) : Event(name, params) {
    object ExportPdfSaveClickedEvent : ExportEvent("export_pdf_save_clicked")
    object ExportPdfSavedEvent : ExportEvent("export_pdf_saved")
}
