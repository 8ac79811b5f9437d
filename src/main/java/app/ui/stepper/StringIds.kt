package app.ui.stepper

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StringIds {
    @JvmField val back = R.string.back
    @JvmField val backAlt = R.string.back
    @JvmField val calendarBackLabel = R.string.back
    @JvmField val calendarForwardLabel = R.string.next
    @JvmField val confirmationBackLabel = R.string.back
    @JvmField val confirmationForwardLabel = R.string.export
    @JvmField val confirmationLabel = R.string.export_confirmation
    @JvmField val finishExportText = R.string.finish_export_text
    @JvmField val forward = R.string.next
    @JvmField val forwardAlt = R.string.next
    @JvmField val grantPermissionButton = R.string.grant_permission
    @JvmField val intervalBackLabel = R.string.back
    @JvmField val intervalForwardLabel = R.string.next
    @JvmField val openSettingsButton = R.string.open_settings
    @JvmField val permissionRationaleMessage = R.string.calendar_permission_rationale
    @JvmField val permissionRequestMessage = R.string.calendar_permission_request
    @JvmField val scheduleBackLabel = R.string.cancel
    @JvmField val scheduleForwardLabel = R.string.next
}
