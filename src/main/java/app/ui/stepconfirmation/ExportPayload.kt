/*
 * Wraps calendar export data for the UI; data is null when absent.
 */
package app.ui.stepconfirmation

import pro.lanrorio.shiftschedule.data.export.ExportToCalendarData

class ExportPayload(
    val data: ExportToCalendarData? = null,
)
