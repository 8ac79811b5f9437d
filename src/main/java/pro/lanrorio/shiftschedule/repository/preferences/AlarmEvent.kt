/*
 * Holds one alarm on/off setting for a schedule and team, and throws AppException when built with
 * a blank scheduleId.
 */
package pro.lanrorio.shiftschedule.repository.preferences

import app.error.AppException
import app.error.AuthErrorType

class AlarmEvent(val scheduleId: String, val teamName: String, val enabled: Boolean) {

    init {
        if (scheduleId.isBlank()) {
            throw AppException(AuthErrorType.WRONG_ID, "Can't create alarm event with blank scheduleId")
        }
    }
}
