/*
 * Shows the team names from the "teams" argument and sends the tapped text to the target fragment,
 * which must implement Callback. If the argument is missing or the fragment lacks Callback, it
 * throws.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar.select_team_dialog

import android.app.Dialog
import android.os.Bundle
import e.a.a.f_2
import pro.lanrorio.shiftschedule.MyDialogFragment
import pro.lanrorio.shiftschedule.R

class SelectTeamDialog : MyDialogFragment() {

    interface Callback {
        fun onTeamSelected(team: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val list = arguments!!.get("teams") as ArrayList<String>
        return createPresenter()
                .i(R.string.select_team)
                .d(android.R.string.cancel)
                .a(f_2.h_2 { _, _, _, text ->
                    (targetFragment as Callback).onTeamSelected(text.toString())
                })
                .a(list)
                .a()
    }
}
