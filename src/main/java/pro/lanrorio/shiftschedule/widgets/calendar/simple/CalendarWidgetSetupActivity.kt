/*
 * Lets the user choose a schedule and team for a simple calendar widget and saves the choice in
 * that widget's own preferences. onCreate inflates the layout, restores the transparent-days-off
 * checkbox and starts collecting the schedule and team list into the selector. Saving a valid
 * choice writes the schedule, team, configured flag and checkbox, returns RESULT_OK with the
 * widget id and broadcasts an update to CalendarWidgetProvider. A blank choice opens the app
 * instead and finishes without setting a result.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.simple

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import analytics2.Analytics
import analytics2.UserProperty
import analytics2.WidgetType
import androidx.lifecycle.lifecycleScope
import app.databinding.TeamSelectorBinding
import dagger.Lazy
import app.schedule.selection.ObserveScheduleTeamList
import app.widget.ResourceIds
import app.widget.getLaunchIntent
import app.widget.getPrefs
import app.widget.isTransparentDaysOff
import app.widget.schedule
import app.widget.sendUpdate
import app.widget.setConfigured
import app.widget.setTransparentDaysOff
import app.widget.team
import javax.inject.Inject
import kotlinx.coroutines.launch

class CalendarWidgetSetupActivity : CalendarWidgetSetupActivityBase() {
    lateinit var binding: TeamSelectorBinding

    @Inject
    lateinit var observeScheduleTeamList: Lazy<ObserveScheduleTeamList>

    @Inject
    lateinit var analytics: Analytics

    /**
     * Created on first use and keyed by this widget's id and the provider class, so every widget
     * keeps separate settings.
     */
    private val preferences by lazy { createPreferences(this) }
    /**
     * Read from the launching intent on each access; INVALID_APPWIDGET_ID if the extra is missing.
     */
    private val appWidgetId: Int
        get() = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

    private fun notifyWidgetUpdate() {
        sendUpdate(CalendarWidgetProvider::class.java)
    }

    private fun onSaveClicked(view: View) {
        val (scheduleId, team) = binding.teamSelector.scheduleAndTeam
        // Both the schedule id and the team must be non-blank before anything is saved.
        if (scheduleId.isNotBlank() && team.isNotBlank()) {
            analytics.setUserProperty(UserProperty.WidgetProperty(WidgetType.trivial))
            saveScheduleAndTeam(scheduleId, team)
            // finish() does not stop this method, so the update broadcast still goes out after the
            // preferences are written.
            finishWithResult()
            notifyWidgetUpdate()
        } else {
            // No result is set on this path, so the host receives the default cancelled result.
            startActivity(getLaunchIntent())
            finish()
        }
    }

    private fun finishWithResult() {
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    private fun restoreSettings() {
        with(preferences) {
            binding.checkBox.isChecked = isTransparentDaysOff
        }
    }

    private fun saveScheduleAndTeam(scheduleId: String, team: String) {
        with(preferences) {
            schedule = scheduleId
            this.team = team
            // Marks the widget as configured alongside the stored schedule and team.
            setConfigured(true)
            setTransparentDaysOff(binding.checkBox.isChecked)
        }
    }

    private fun createPreferences(activity: CalendarWidgetSetupActivity): SharedPreferences {
        return activity.getPrefs(
            activity.appWidgetId,
            CalendarWidgetProvider::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TeamSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.button.setOnClickListener(::onSaveClicked)
        // Must come after binding is assigned, since it reads binding.checkBox.
        restoreSettings()
        binding.teamSelector.setEmptyText(getString(ResourceIds.emptySelectorText))
        val observeTeams = observeScheduleTeamList.get()
        // Asks the use case to load before observing. lifecycleScope stops collection when the
        // activity is destroyed.
        observeTeams.submit(Unit)
        lifecycleScope.launch {
            observeTeams.observe().collect {
                binding.teamSelector.showViewState(it)
            }
        }
    }
}
