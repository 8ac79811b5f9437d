/*
 * Wraps the list of status items, which defaults to empty.
 */
package pro.lanrorio.shiftschedule.data.appstate

class AppStatusViewState(
    val items : List<AppStatusItem> = emptyList()
)
