/*
 * Lets the user import a schedule under a name of their choice. The content shows a summary of the
 * schedule's shift and team counts and an editable name field prefilled from the data. The
 * positive action passes the edited name to the model and then calls selreTia, and the dialog
 * closes whenever the model's dismissRequest emits.
 */
package pro.lanrorio.shiftschedule.screen.deeplink.importing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.data.Schedule

class SelreTiaDialog : BaseLceDialog<Schedule, SelreTiaModel>() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any emission, true or false, calls dismiss(). model is only set by super.onActivityCreated, so this must come
        // after it.
        model.dismissRequest().observe(this, Observer<Boolean> {
            dismiss()
        })
    }

    override fun initDialog() {
        setIconRes(R.string.import_schedule)
        // Replaces defaultAction, so a click no longer dismisses by itself; closing is left to
        // dismissRequest.
        positiveAction = { _, _ ->
            model.setScheduleName(contentView.findViewById<AppCompatEditText>(ViewIds.scheduleName).text.toString())
            model.selreTia()
        }
    }

    override fun createContentView(data: Schedule, parent: ViewGroup): View {
        // Example: a schedule with 3 pattern entries and 2 teams picks the plural forms for 3 and
        // 2 and also formats those numbers into them.
        val shiftsCount = data.pattern.size
        val teamCount = data.teams.size
        val shiftCountText = context!!.resources.getQuantityString(R.plurals.import_shifts_count, shiftsCount, shiftsCount)
        val teamCountText = context!!.resources.getQuantityString(R.plurals.import_team_count, teamCount, teamCount)
        contentView = LayoutInflater.from(parent.context).inflate(R.layout.dialog_import_schedule_content, parent, false)
        contentView.findViewById<TextView>(ViewIds.descriptionSummary).text = getString(R.string.share_you_are_importing_schedule, shiftCountText, teamCountText)
        contentView.findViewById<AppCompatEditText>(ViewIds.scheduleName).setText(data.name)
        return contentView
    }

    /**
     * A separate field from the base class's private contentView; it holds only the inflated
     * content layout, and positiveAction reads the name field from it.
     */
    lateinit var contentView: View
    override fun createModel(): SelreTiaModel {
        // Scoped to this fragment, so the same model instance is returned as long as this
        // fragment's ViewModelStore holds it.
        return ViewModelProviders.of(this, factory).get(SelreTiaModel::class.java)
    }
}
