/*
 * Shows a modal list of the team names passed in the teams argument. The tapped name goes through
 * SelectTeamCallback to the target fragment, or to the parent fragment when no target is set.
 */
package selectteam

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.list.listItems
import pro.lanrorio.shiftschedule.R

class SelectTeamDialogFragment : AppCompatDialogFragment() {

    /**
     * The receiving fragment must implement this, or the cast made on selection throws.
     */
    interface SelectTeamCallback {
        fun onTeamSelected(team: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The "teams" argument must be an ArrayList<String>. A missing bundle throws.
        val list = arguments!!.get("teams") as ArrayList<String>
        return MaterialDialog(requireContext(), ModalDialog)
                .title(R.string.select_team)
                .negativeButton(android.R.string.cancel)
                .listItems(items = list) { _, _, text ->
                    ((targetFragment ?: parentFragment) as SelectTeamCallback).onTeamSelected(text.toString())
                }
    }
}
