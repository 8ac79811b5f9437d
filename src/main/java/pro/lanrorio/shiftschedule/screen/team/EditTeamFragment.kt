/*
 * Edits one Team held in the team field and hands it back to the hosting activity as a result. The
 * team comes from the arguments on first creation and from the saved state after recreation; the
 * input fields are copied back into it on pause and on Done, and the date picker replaces its
 * start date. The activity result defaults to cancelled and becomes RESULT_OK, carrying the
 * original arguments plus the edited team, only when Done is chosen while the name field shows no
 * error. Name validation runs on each text change against the list of existing names passed in the
 * arguments.
 */
package pro.lanrorio.shiftschedule.screen.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.textfield.TextInputEditText
import com.jakewharton.rxbinding2.widget.RxTextView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import pro.lanrorio.shiftschedule.MyLifecycleFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.data.Team
import pro.lanrorio.shiftschedule.utils.DateUtils
import pro.lanrorio.shiftschedule.utils.FragmentMenus
import pro.lanrorio.shiftschedule.utils.formatDate
import pro.lanrorio.shiftschedule.utils.extensions.ClickBinder
import pro.lanrorio.shiftschedule.utils.extensions.ClickListener

class EditTeamFragment : MyLifecycleFragment(), DatePickerDialog.OnDateSetListener {

    lateinit var team: Team

    /**
     * Read from the arguments on first access only; the cast is unchecked, so the argument must
     * hold a string list under ARG_TEAM_NAMES.
     */
    private val teamNamesLazy: ArrayList<String> by lazy {
        arguments!!.get(ARG_TEAM_NAMES) as ArrayList<String>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Saved state takes priority over the arguments, so edits already copied into team by
        // onPause survive recreation.
        team = if (savedInstanceState == null) {
            arguments!!.get("team") as Team
        } else {
            savedInstanceState.get("team") as Team
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("team", team)

        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        // Keeps team in step with the fields before onSaveInstanceState may store it.
        saveTeamFromInputs()

        super.onPause()
    }

    override fun onResume() {
        // A date picker restored after recreation needs this fragment as its listener again
        val fragment = parentFragmentManager.findFragmentByTag(DATE_PICKER_TAG)
        if (fragment != null) {
            (fragment as DatePickerDialog).setOnDateSetListener(this)
        }

        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_team, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Leaving without confirming counts as cancelled
        activity!!.setResult(Activity.RESULT_CANCELED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val name = view!!.findViewById<TextInputEditText>(ViewIds.name)
        name.setText(team.name)

        // RxTextView emits the current text on subscribe, so the name set above is checked at
        // once. A duplicate name and a blank name each set an error; when both apply, the blank
        // message, set second, is the one shown.
        add(RxTextView.textChangeEvents(name).subscribe { event ->
            val nameString = event.text().toString()
            if (teamNames.contains(nameString)) {
                view!!.findViewById<TextInputEditText>(ViewIds.name)
                    .setError(
                        getString(R.string.edit_team_name_exists),
                        androidx.core.content.ContextCompat.getDrawable(context!!, android.R.drawable.stat_notify_error)
                    )
            }

            if (nameString.isBlank()) {
                view!!.findViewById<TextInputEditText>(ViewIds.name)
                    .setError(
                        getString(R.string.edit_team_name_is_blank),
                        androidx.core.content.ContextCompat.getDrawable(context!!, android.R.drawable.stat_notify_error)
                    )
            }
        })

        val teamShortName = view!!.findViewById<TextInputEditText>(ViewIds.teamShortName)
        teamShortName.setText(team.shortName)

        val date = view!!.findViewById<TextView>(ViewIds.date)
        date.text = formatStartDate()

        ClickBinder.bind(ClickListener.onClick(view!!.findViewById<View>(ViewIds.shiftDateLayout)) { showDatePicker() }, this)
    }

    private val teamNames: ArrayList<String>
        get() = teamNamesLazy

    private fun showDatePicker() {
        // The three parts of the start date seed the picker, and the chosen values come back
        // through onDateSet to DateUtils.toDate.
        val (year, month, day) = DateUtils.splitDate(team.startDate)

        val datePickerDialog = DatePickerDialog()
        datePickerDialog.initialize(this, year, month, day)
        // The tag lets onResume find this dialog again after recreation.
        datePickerDialog.show(parentFragmentManager, DATE_PICKER_TAG)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.editor_menu, menu)

        FragmentMenus.setup(this, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val menuSize = menu.size()
        for (i in 0 until menuSize) {
            val item = menu.getItem(i)
            // The help entry from editor_menu is hidden on this screen, and other items keep their
            // visibility.
            if (item.itemId == R.id.help) {
                item.isVisible = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.done) {
            saveTeamFromInputs()

            val name = view!!.findViewById<TextInputEditText>(ViewIds.name)
            // A non-null error on the name field blocks the result and is shown as a toast
            // instead; the activity still finishes, so the RESULT_CANCELED set in
            // onActivityCreated stands.
            if (name.error == null) {
                val resultIntent = Intent()
                // Copies every argument, including the names list, then overwrites the team entry
                // with the edited copy.
                resultIntent.putExtras(arguments!!)
                resultIntent.putExtra("team", team)
                activity!!.setResult(Activity.RESULT_OK, resultIntent)
            } else {
                Toast.makeText(requireContext(), name.error, Toast.LENGTH_SHORT).show()
            }

            activity!!.finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDateSet(dialog: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Team is replaced by a copy rather than changed in place, and the date label is refreshed
        // from the new value.
        team = team.copy(startDate = DateUtils.toDate(year, monthOfYear, dayOfMonth))

        view!!.findViewById<TextView>(ViewIds.date).text = formatStartDate()
    }

    private fun formatStartDate() = formatDate(team.startDate)

    private fun saveTeamFromInputs() {
        val name = view!!.findViewById<TextInputEditText>(ViewIds.name).text.toString()
        val shortName =
            view!!.findViewById<TextInputEditText>(ViewIds.teamShortName).text.toString()

        team = team.copy(name = name, shortName = shortName)
    }

    companion object {

        private const val DATE_PICKER_TAG = "DATE_PICKER"
        private const val ARG_TEAM_NAMES = "teamNames"
    }
}
