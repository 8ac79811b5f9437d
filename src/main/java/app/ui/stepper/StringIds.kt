package app.ui.stepper

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StringIds {
    val back = R.string.back
    val backAlt = R.string.back
    val calendarBackLabel = R.string.back
    val calendarForwardLabel = R.string.next
    val confirmationBackLabel = R.string.back
    val confirmationForwardLabel = R.string.export
    val confirmationLabel = R.string.export_confirmation
    val finishExportText = R.string.finish_export_text
    val forward = R.string.next
    val forwardAlt = R.string.next
    val grantPermissionButton = R.string.grant_permission
    val intervalBackLabel = R.string.back
    val intervalForwardLabel = R.string.next
    val openSettingsButton = R.string.open_settings
    val permissionRationaleMessage = R.string.calendar_permission_rationale
    val permissionRequestMessage = R.string.calendar_permission_request
    val scheduleBackLabel = R.string.cancel
    val scheduleForwardLabel = R.string.next
}
