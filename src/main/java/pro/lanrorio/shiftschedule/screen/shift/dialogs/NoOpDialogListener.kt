/*
 * Gives dialogs a button listener whose callback ignores every press.
 */
package pro.lanrorio.shiftschedule.screen.shift.dialogs

import e.a.a.f_2

internal object NoOpDialogListener : f_2.m_2 {
    override fun a(dialog: f_2, button: e.a.a.b) {
        // do nothing
    }
}
