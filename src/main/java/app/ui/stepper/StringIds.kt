/*
 * Maps the export stepper's strings to caller names, as @JvmField static fields.
 */
package app.ui.stepper

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StringIds {
    /**
     * back and backAlt point at the same resource, as do forward and forwardAlt, so either name
     * gives the same text.
     */
    @JvmField val back = R.string.back
    @JvmField val backAlt = R.string.back
    /**
     * Each step's BackLabel is its title resource and its ForwardLabel is its text resource. This
     * matches how StepperPageView uses the parameters with those names.
     */
    @JvmField val calendarBackLabel = R.string.export_step_calendar_title
    @JvmField val calendarForwardLabel = R.string.export_step_calendar_text
    @JvmField val confirmationBackLabel = R.string.export_step_confirmation_title
    @JvmField val confirmationForwardLabel = R.string.export_step_confirmation_text
    /**
     * confirmationLabel is a separate export_confirmation string, not the confirmation step's
     * title.
     */
    @JvmField val confirmationLabel = R.string.export_confirmation
    @JvmField val finishExportText = R.string.finish_export_text
    @JvmField val forward = R.string.next
    @JvmField val forwardAlt = R.string.next
    @JvmField val grantPermissionButton = R.string.grant_permission
    @JvmField val intervalBackLabel = R.string.export_step_interval_title
    @JvmField val intervalForwardLabel = R.string.export_step_interval_text
    @JvmField val openSettingsButton = R.string.open_settings
    @JvmField val permissionRationaleMessage = R.string.calendar_permission_rationale
    @JvmField val permissionRequestMessage = R.string.calendar_permission_request
    @JvmField val scheduleBackLabel = R.string.export_step_schedule_title
    @JvmField val scheduleForwardLabel = R.string.export_step_schedule_text
}
