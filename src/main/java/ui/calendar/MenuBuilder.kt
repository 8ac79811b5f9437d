/*
 * Builds the calendar screen's menu as a list of MenuItem2 from the current CalendarViewState. It
 * has two top-level items, for templates and editing, and a third overflow item whose nested
 * submenu holds info, help, share, open in editor, selection, an export submenu and delete. Each
 * item is set up inside its own builder lambda with an action, an icon and, at nested levels, a
 * title resource. Share and Delete are added only when their state flags are true.
 */
package ui.calendar

import android.content.Context
import app.common2.DrawableRes
import app.common2.StringRes
import mb.MenuItem2
import menus.item
import menus.menu
import menus.subItem
import menus.subMenu

/**
 * Items appear in declaration order, so moving a call moves the item. isFirebaseUser and scheduleHasId
 * are read once here, so the menu must be rebuilt when they change.
 */
fun createMenu(
    context: Context,
    state: CalendarViewState
): List<MenuItem2> = menu (context){ thisMenu: Pair<*, *> ->

    item(thisMenu) {
        // Top-level items get an action and an icon but no title resource.
        setAction(ScheduleAction.MenuAction.CalendarMenuFromTemplates)
        setIcon(DrawableRes.ic_templates)
    }
    item(thisMenu) {
        setAction(ScheduleAction.MenuAction.CalendarMenuEdit)
        setIcon(DrawableRes.ic_edit)
    }
    item(thisMenu) {
        // The overflow item sets no action of its own and only opens the nested items below.
        setIcon(DrawableRes.ic_more)
        setNestedMenuItems {
            subMenu(thisMenu) { menu: List<MenuItem2> ->

                    subItem(menu) {
                        setAction(ScheduleAction.MenuAction.AdditionalInfo)
                        setIcon(DrawableRes.ic_info)
                        setTitleRes(StringRes.day_info_additional)
                    }
                    subItem(menu) {
                        setAction(ScheduleAction.MenuAction.Help)
                        setIcon(DrawableRes.ic_help)
                        setTitleRes(StringRes.help)
                    }
                    // The if has no braces, so only the Share subItem that follows depends on
                    // isFirebaseUser; a second statement added under it would always run.
                    if (state.isFirebaseUser)
                    subItem(menu) {
                        setAction(ScheduleAction.MenuAction.Share)
                        setIcon(DrawableRes.ic_share)
                        setTitleRes(StringRes.share)
                    }
                    subItem(menu) {
                        setAction(ScheduleAction.MenuAction.OpenInEditor)
                        setIcon(DrawableRes.ic_open_in_editor)
                        setTitleRes(StringRes.open_in_editor)
                    }
                    subItem(menu) {
                        setAction(ScheduleAction.MenuAction.StartActionMode)
                        setIcon(DrawableRes.ic_select)
                        setTitleRes(StringRes.selection)
                    }
                    // Export also has no action and opens a further nested submenu with the PDF
                    // and Gc exports.
                    subItem(menu) {
                        setIcon(DrawableRes.ic_export)
                        setTitleRes(StringRes.export)
                        setNestedMenuItems {
                            // The lambda's menu parameter shadows the outer menu, so the subItem
                            // calls inside add to the export list rather than to the overflow
                            // list.
                            subMenu(thisMenu) { menu ->
                                subItem(menu) {
                                    setAction(ScheduleAction.MenuAction.ExportPdf)
                                    setIcon(DrawableRes.ic_export_pdf)
                                    setTitleRes(StringRes.export_pdf)
                                }
                                subItem(menu) {
                                    setAction(ScheduleAction.MenuAction.ExportGc)
                                    setIcon(DrawableRes.ic_export_gc)
                                    setTitleRes(StringRes.export_gc)
                                }

                            }
                        }
                    }

                    // Also unbraced, so only the Delete subItem depends on state.scheduleHasId.
                    if (state.scheduleHasId)
                    // When shown, Delete is the last overflow entry; with scheduleHasId false the
                    // list ends at Export.
                    subItem(menu){
                        setAction(ScheduleAction.MenuAction.Delete)
                        setIcon(DrawableRes.ic_delete)
                        setTitleRes(StringRes.delete)
                    }


            }
        }
    }

}
