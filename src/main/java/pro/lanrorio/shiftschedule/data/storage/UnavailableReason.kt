/*
 * Reasons that a storage mode can be reported as Unavailable.
 */
package pro.lanrorio.shiftschedule.data.storage

enum class UnavailableReason {
    UNKNOWN, NOT_AUTHORISED, NOT_A_PRO
}
