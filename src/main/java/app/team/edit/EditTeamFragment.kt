/*
 * Edits one Team and returns it to the hosting activity. The team property is the working copy:
 * onCreate loads it from the arguments or the saved state, onDateSet changes its start date,
 * saveTeamFromInputs copies the text fields into it, and onSaveInstanceState stores it. The name
 * is checked on every change, and save returns the team with RESULT_OK only when the name field
 * shows no error.
 */
package app.team.edit

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.lifecycle.lifecycleScope
import app.common2.DateUtils2
import app.ui.clicks.clicks
import app.ui2.tintMenuIcons
import base.BaseFragment
import binding.FormBinding
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Team
import pro.lanrorio.shiftschedule.data.utils.formatDate
import reactivecircus.flowbinding.android.widget.textChangeEvents

class EditTeamFragment : BaseFragment(), DatePickerDialog.OnDateSetListener {
    /**
     * Read from the arguments on first use, and a missing key throws. Matching is exact, so "Team
     * A" and "team a" count as different names.
     */
    private val teamNames: Array<String> by lazy { requireNotNull(requireArguments().getStringArray("teamNames")) }
    private var _binding: FormBinding? = null
    val binding: FormBinding get() = _binding!!
    lateinit var team: Team
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        val bundle: Bundle
        // Only a first creation marks the result cancelled, so leaving without saving returns
        // RESULT_CANCELED. After recreation, the saved bundle holds the edited copy rather than
        // the original argument.
        if (savedInstanceState == null) {
            requireActivity().setResult(Activity.RESULT_CANCELED)
            bundle = requireArguments()
        } else {
            bundle = savedInstanceState
        }
        // API 33 and up use the typed lookup, and older versions use an untyped read with a safe
        // cast. A missing or non-Team value throws here.
        team = requireNotNull(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getParcelable("team", Team::class.java)
            else bundle.getParcelable<Parcelable>("team") as? Team
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FormBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.inputField.setText(team.name)
        // The checks run in order, and each setError replaces the previous message. For a name
        // that is both taken and contains '/', the forbidden-character message is the one shown.
        binding.inputField.textChangeEvents().onEach {
            val text = it.text.toString()
            if (text in teamNames) {
                binding.inputField.setError(getString(R.string.error_duplicate_team_name), ContextCompat.getDrawable(requireContext(), android.R.drawable.stat_notify_error))
            }
            if (text.isBlank()) {
                binding.inputField.setError(getString(R.string.error_empty_team_name), ContextCompat.getDrawable(requireContext(), android.R.drawable.stat_notify_error))
            }
            if (text.findAnyOf(TeamNameRules.forbiddenChars.map(Char::toString)) != null) {
                binding.inputField.setError(getString(R.string.error_forbidden_char, TeamNameRules.forbiddenChars.joinToString()), ContextCompat.getDrawable(requireContext(), android.R.drawable.stat_notify_error))
            }
        }.launchIn(lifecycleScope)
        binding.secondInputField.setText(team.shortName)

        binding.labelText.text = formatStartDate()
        binding.inputLayout.clicks().onEach { showDatePicker() }.launchIn(lifecycleScope)
    }

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // copy leaves the name and short name unchanged, so only the start date and its label
        // change.
        team = team.copy(startDate = DateUtils2.ymdToJulian(year, monthOfYear, dayOfMonth))
        binding.labelText.text = formatStartDate()
    }

    private fun showDatePicker() {
        val (year, month, day) = DateUtils2.julianToTriple(team.startDate)
        val dpd = DatePickerDialog.newInstance(this, year, month, day)
        dpd.show(parentFragmentManager, "DATE_PICKER")
    }

    private fun formatStartDate(): String {
        return formatDate(team.startDate)
    }

    private fun saveTeamFromInputs() {
        team = team.copy(
            name = binding.inputField.text.toString(),
            shortName = binding.secondInputField.text.toString()
        )
    }

    /**
     * Copying the text fields here means onSaveInstanceState, which runs after onPause, stores the
     * names as typed.
     */
    override fun onPause() {
        saveTeamFromInputs()
        super.onPause()
    }

    /**
     * A picker found under the tag used by showDatePicker is pointed back at this fragment. A date
     * chosen in a dialog that survived recreation then still reaches onDateSet.
     */
    override fun onResume() {
        (parentFragmentManager.findFragmentByTag("DATE_PICKER") as DatePickerDialog?)?.apply { setOnDateSetListener(this@EditTeamFragment) }
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("team", team)
        super.onSaveInstanceState(outState)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.forEach { if (it.itemId == R.id.action_delete) it.isVisible = false }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.team_edit, menu)
        tintMenuIcons(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                saveTeamFromInputs()
                // Only the name field's error decides the outcome, and the short name is saved
                // unchecked. The arguments are copied first, so the later "team" extra overwrites
                // the original team.
                if (binding.inputField.error == null) {
                    requireActivity().run {
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtras(requireArguments())
                            putExtra("team", team)
                        })
                    }
                } else {
                    Toast.makeText(requireActivity(), binding.inputField.error!!, Toast.LENGTH_SHORT).show()
                }
                // Finishing happens in both branches, so an invalid name closes the screen with
                // whatever result was set earlier.
                requireActivity().finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
