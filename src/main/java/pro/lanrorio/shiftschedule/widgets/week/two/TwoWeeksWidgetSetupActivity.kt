/*
 * Drives the setup screen for a two-weeks widget: it fills the form controls from that widget's
 * saved preferences, lets the user choose a schedule, team and display options, and then writes
 * them back and reports the result to the widget host. onCreate inflates the binding and then runs
 * the restore helpers, each of which reads a lazily opened SharedPreferences scoped to the widget
 * id taken from the launching intent. The team list is loaded through ObserveScheduleTeamList and
 * shown while the screen is at least STARTED. The action button saves the settings, returns
 * RESULT_OK with the widget id, and asks the provider to redraw, in that order.
 */
package pro.lanrorio.shiftschedule.widgets.week.two

import javax.inject.Provider
import analytics2.Analytics
import analytics2.UserProperty
import analytics2.WidgetType
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.ScheduleEditorBinding
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import shiftinfo.IndicationStringIds
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import app.schedule.selection.ObserveScheduleTeamList
import app.widget.WidgetTheme
import app.widget.bgTransparency
import app.widget.cellsTransparency
import app.widget.fontSize
import app.widget.getPrefs
import app.widget.indicationFontSize
import app.widget.indicationMode
import app.widget.isShowScheduleTeamName
import app.widget.isTransparentDaysOff
import app.widget.schedule
import app.widget.sendUpdate
import app.widget.setBgTransparency
import app.widget.setCellsTransparency
import app.widget.setConfigured
import app.widget.setFontSize
import app.widget.setIndicationFontSize
import app.widget.setIndicationMode
import app.widget.setShowScheduleTeamName
import app.widget.setTransparentDaysOff
import app.widget.setWidgetTheme
import app.widget.team
import app.widget.widgetTheme
import widgetcore.WidgetStrings

class TwoWeeksWidgetSetupActivity : BaseTwoWeeksWidgetSetupActivity() {
    @Inject
    lateinit var preferences: Provider<AppPreferences>

    @Inject
    lateinit var observeScheduleTeamList: Provider<ObserveScheduleTeamList>

    @Inject
    lateinit var analytic: Analytics

    private val widgetProviderClass = TwoWeeksWidgetProvider::class.java
    /**
     * Opened on first access, in restoreScheduleAndTeam, and keyed by both widgetId and the
     * provider class, so each placed widget keeps its own settings.
     */
    private val prefs: SharedPreferences by lazy {
        getPrefs(widgetId, widgetProviderClass)
    }
    /**
     * Assigned in onCreate before any restore or setup helper runs; those helpers all read from
     * it.
     */
    lateinit var binding: ScheduleEditorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScheduleEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        restoreScheduleAndTeam()
        binding.actionButton.setOnClickListener {
            val (scheduleId, teamId) = binding.teamSelector.scheduleAndTeam
            // Without a schedule and team, open the app instead
            if (scheduleId.isBlank() || teamId.isBlank()) {
                startActivity(packageManager.getLaunchIntentForPackage(packageName))
                finish()
                return@setOnClickListener
            }
            // Saving comes before updateWidget so the provider redraws from the new values, and
            // finish() does not stop the rest of this lambda, so the update is still sent.
            analytic.setUserProperty(UserProperty.WidgetProperty(WidgetType.week))
            saveSettings()
            finishWithResult()
            updateWidget()
        }
        binding.teamSelector.setEmptyText(getString(WidgetStrings.emptyScheduleList))
        restoreShowTitleCheckbox()
        setupIndicationModeSpinner()
        setupThemeSpinner()
        restorePrimaryOpacity()
        restoreSecondaryOpacity()
        restorePrimaryTextSize()
        restoreSecondaryTextSize()
        restoreShowCheckbox()

        // Scroll to the bottom of the widget settings on first start
        val scrollView = binding.scrollView
        // The observer captured here can stop being alive later, which is why the listener falls
        // back to asking the scroll view for its current observer.
        val viewTreeObserver = scrollView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The flag is an app-wide preference rather than a per-widget one, so the jump to
                // the bottom happens only on the first setup of any widget.
                if (!preferences.get().proWidgetWasRunning) {
                    // Scroll to the bottom of the ScrollView after the layout has been inflated
                    binding.scrollView.scrollTo(0, binding.scrollView.height)
                    preferences.get().proWidgetWasRunning = true
                }
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // submit starts the load, and the collection below restarts each time the activity returns
        // to STARTED and is cancelled when it drops below that state.
        val widgetScheduleTeamList = observeScheduleTeamList.get()
        widgetScheduleTeamList.submit(Unit)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                widgetScheduleTeamList.observe().collect { data ->
                    binding.teamSelector.showViewState(data)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // Runs on every resume: after one second the form is scrolled back to the top.
            delay(1000)
            binding.scrollView.smoothScrollTo(0, 0)
        }
    }

    private fun restoreScheduleAndTeam() {
        val scheduleId = prefs.schedule
        val teamId = prefs.team
        // A stored schedule equal to this marker, or a missing team, leaves the selector at its
        // default.
        if (scheduleId == "__WRONG_ID__" || teamId == null) return
        binding.teamSelector.scheduleAndTeam = (
            prefs.schedule to requireNotNull(prefs.team)
        )
    }

    private fun saveSettings() {
        val (scheduleId, teamId) = binding.teamSelector.scheduleAndTeam
        prefs.schedule = scheduleId
        prefs.team = teamId
        // The spinner position indexes IndicationMode.entries directly, which only works because
        // setupIndicationModeSpinner builds its adapter from those entries in the same order.
        prefs.setIndicationMode(IndicationMode.entries.toTypedArray()[binding.firstSpinner.selectedItemPosition])
        // Seek bar progress is stored as a fraction, so progress 40 is saved as 0.4f.
        prefs.setBgTransparency(binding.firstSeekBar.progress / 100f)
        prefs.setCellsTransparency(binding.secondSeekBar.progress / 100f)
        // Font sizes are stored with an offset of 10, so progress 4 is saved as 14; the restore
        // helpers subtract the same 10.
        prefs.setFontSize(binding.thirdSeekBar.progress + 10)
        prefs.setIndicationFontSize(binding.fourthSeekBar.progress + 10)
        prefs.setWidgetTheme(WidgetTheme.entries.toTypedArray()[binding.secondSpinner.selectedItemPosition])
        prefs.setShowScheduleTeamName(binding.checkBoxFirst.isChecked)
        prefs.setTransparentDaysOff(binding.checkBoxSecond.isChecked)
        // Written last, once every other setting has been stored.
        prefs.setConfigured(true)
    }

    private fun restoreShowTitleCheckbox() {
        binding.checkBoxFirst.isChecked = prefs.isShowScheduleTeamName
    }

    private fun setupThemeSpinner() {
        binding.secondSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_selectable_list_item,
            WidgetTheme.entries.toTypedArray().map { getString(it.stringId) }
        )
        // Selects the stored theme by its position in WidgetTheme.entries, matching the order used
        // for the adapter items.
        binding.secondSpinner.setSelection(WidgetTheme.entries.toTypedArray().indexOf(prefs.widgetTheme))
    }


    private fun setupIndicationModeSpinner() {
        binding.firstSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_selectable_list_item,
            IndicationMode.entries.toTypedArray().map { getString(IndicationStringIds.stringIdFor(it)) }
        )
        binding.firstSpinner.setSelection(IndicationMode.entries.toTypedArray().indexOf(prefs.indicationMode))
    }

    private fun finishWithResult() {
        // The widget host reads this extra with RESULT_OK to know which widget finished its
        // configuration.
        val resultValue = Intent().apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId) }
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    private fun updateWidget() {
        sendUpdate(widgetProviderClass)
    }

    private fun restorePrimaryOpacity() {
        // The inverse of the save step: 0.4f becomes progress 40, and toInt truncates any
        // remainder.
        binding.firstSeekBar.progress = (prefs.bgTransparency * 100).toInt()
    }

    private fun restoreSecondaryOpacity() {
        binding.secondSeekBar.progress = (prefs.cellsTransparency * 100).toInt()
    }

    private fun restorePrimaryTextSize() {
        // A stored font size of 14 restores to progress 4.
        binding.thirdSeekBar.progress = prefs.fontSize - 10
    }

    private fun restoreSecondaryTextSize() {
        binding.fourthSeekBar.progress = prefs.indicationFontSize - 10
    }

    private fun restoreShowCheckbox() {
        binding.checkBoxSecond.isChecked = prefs.isTransparentDaysOff
    }

    /**
     * Re-read from the intent on every access, and it is INVALID_APPWIDGET_ID when the launcher
     * did not supply an id.
     */
    private val widgetId: Int
        get() = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
}
