/*
 * Defines a closed set of status entries, each carrying an icon resource, text, weight and badge
 * flag, which AppStatusViewState collects into a list.
 */
package pro.lanrorio.shiftschedule.data.appstate

/**
 * Being sealed lets a when over the subtypes be exhaustive; showBadge is false unless a subtype
 * passes it.
 */
sealed class AppStatusItem(val iconRes: Int, val text: String, val weight: Int, val showBadge: Boolean = false){
    /**
     * This subtype and ScheduleIsNotCreated pass no showBadge, so they never show a badge.
     */
    class DataSynchronized(iconRes: Int, text: String, weight : Int) : AppStatusItem(iconRes, text, weight)

    class DataIsStoredLocally(iconRes: Int, text: String, weight : Int, showBadge : Boolean) : AppStatusItem(iconRes, text, weight, showBadge)

    class DataIsStoredLocallyAndToCloud(iconRes: Int, text: String, weight : Int, showBadge : Boolean) : AppStatusItem(iconRes, text, weight, showBadge)

    /**
     * Shows no badge unless the caller passes true.
     */
    class NextAlarmTime(iconRes: Int, text: String, weight : Int, showBadge : Boolean = false) : AppStatusItem(iconRes, text, weight, showBadge)

    class ScheduleIsNotCreated(iconRes: Int, text: String, weight : Int) : AppStatusItem(iconRes, text, weight)

    class BackupIsBeingCreated(iconRes: Int, text: String, weight : Int, showBadge : Boolean) : AppStatusItem(iconRes, text, weight, showBadge)
}
