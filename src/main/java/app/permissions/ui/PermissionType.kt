/*
 * Each constant names which kind of permission a card covers.
 */
package app.permissions.ui

/** The system settings page a permission card opens. */
enum class PermissionType {
    NOTIFICATIONS,
    BACKGROUND,
    EXACT_ALARM,
    OVERLAY,
}
