/*
 * Each constant holds the @StringRes id of its message, so showing an error is
 * getString(type.messageResId). A new constant needs a matching string resource, or the build
 * fails.
 */
package app.error

import androidx.annotation.StringRes
import pro.lanrorio.shiftschedule.R

/**
 * Error codes of AppException; each one names the message shown to the user.
 */
enum class AuthErrorType(@StringRes val messageResId: Int) {
    AUTH_NO_NETWORK(R.string.error_auth_no_network),
    AUTH_UNKNOWN_ERROR(R.string.error_auth_unknown),
    CANT_CREATE_DEEP_LINK(R.string.error_cant_create_deep_link),
    CANT_SAVE_IMPORTED_SCHEDULE(R.string.error_cant_save_imported_schedule),
    CANT_SHARE_SCHEDULE(R.string.error_cant_share_schedule),
    GENERAL_UNKNOWN_ERROR(R.string.error_general),
    IMPORT_SCHEDULE_AUTH_REQUIRED(R.string.error_import_schedule_auth_required),
    SCHEDULE_NOT_FOUND(R.string.error_schedule_not_found),
    WRONG_ID(R.string.error_wrong_id),
}
