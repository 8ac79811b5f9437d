/*
 * Configuration screen for one pro calendar widget, identified by the id in the launching intent.
 * onCreate fills the team selector, spinners, sliders and checkboxes from that widget's
 * preferences. handleSaveClick writes them back, marks the widget configured, returns RESULT_OK
 * with the id and requests a redraw. Sliders hold offset values: transparency is stored as a
 * fraction and shown as a percentage, and font sizes are shown minus 10. Saving without both a
 * schedule and a team opens the app's launch intent instead.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.pro

import analytics2.Analytics
import analytics2.UserProperty
import analytics2.WidgetType
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import app.databinding.ScheduleEditorBinding
import app.schedule.selection.ObserveScheduleTeamList
import app.widget.ResourceIds
import app.widget.WidgetTheme
import app.widget.bgTransparency
import app.widget.cellsTransparency
import app.widget.fontSize
import app.widget.indicationFontSize
import app.widget.indicationMode
import app.widget.getLaunchIntent
import app.widget.getPrefs
import app.widget.schedule
import app.widget.team
import app.widget.widgetTheme
import app.widget.isShowScheduleTeamName
import app.widget.isTransparentDaysOff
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
import javax.inject.Inject
import kotlinx.coroutines.delay
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import shiftinfo.IndicationStringIds

internal class ProCalendarWidgetSetupActivity : ProCalendarWidgetSetupActivityBase() {

    /**
     * These are app-wide preferences, which hold the first-run scroll flag. They are separate from
     * the per-widget preferences below.
     */
    @Inject lateinit var preferencesLazy: javax.inject.Provider<AppPreferences>
    @Inject lateinit var observeScheduleTeamList: dagger.Lazy<ObserveScheduleTeamList>
    @Inject lateinit var analytics: Analytics
    
    private val providerClass = ProCalendarWidgetProvider::class.java

    /**
     * The delegate is lazy because appWidgetId reads the activity's intent, which is not usable
     * while the activity is being constructed. The key matches NavActionReceiver's getPrefs call,
     * so both edit the same store.
     */
    private val preferencesHolder = lazy { getPrefs(appWidgetId, providerClass) }
    private val preferences get() = preferencesHolder.value

    lateinit var binding: ScheduleEditorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScheduleEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        restoreScheduleTeamSelection()
        binding.actionButton.setOnClickListener(this::handleSaveClick)
        binding.teamSelector.setEmptyText(getString(ResourceIds.emptyTextId))
        setupIndicationSpinner()
        setupModeSpinner()
        restoreFirstSlider()
        restoreSecondSlider()
        restoreThirdSlider()
        restoreFourthSlider()
        restoreFirstCheckbox()
        restoreSecondCheckbox()
        val scrollView = binding.scrollView
        val vto = scrollView.viewTreeObserver
        // The listener acts on the first layout only. On the very first pro widget setup it
        // scrolls to the bottom, and the app-wide flag keeps later setups from doing so. It then
        // removes itself, using the view's current observer if the captured one is no longer
        // alive, because a dead ViewTreeObserver throws on removal.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val localPreferences = preferencesLazy.get()
                if (!localPreferences.proWidgetWasRunning) {
                    binding.scrollView.scrollTo(0, binding.scrollView.height)
                    localPreferences.proWidgetWasRunning = true
                }
                if (vto.isAlive) {
                    vto.removeOnGlobalLayoutListener(this)
                } else {
                    scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        val observeScheduleTeamList = this.observeScheduleTeamList.get()
        // Submitting starts the query. Results reach the selector only while the activity is
        // started, because launchWhenStarted suspends collection otherwise.
        observeScheduleTeamList.submit(Unit)
        lifecycleScope.launchWhenStarted {
            observeScheduleTeamList.observe().collect { scheduleTeamRelations ->
                binding.teamSelector.showViewState(scheduleTeamRelations)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launchWhenResumed {
            // On every resume, after a one-second pause, the view scrolls back to the top. On
            // first setup this follows the scroll to the bottom, so the whole form is shown moving
            // past.
            delay(1000)
            binding.scrollView.smoothScrollTo(0, 0)
        }
    }

    /**
     * This is read from the current intent on each access, and is INVALID_APPWIDGET_ID when the
     * extra is absent.
     */
    private val appWidgetId
        get() = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )

    private fun restoreScheduleTeamSelection() {
        val schedule = preferences.schedule
        val team = preferences.team
        // A schedule equal to "__WRONG_ID__" or a missing team counts as not chosen, so the
        // selector keeps no preselection.
        if (schedule == "__WRONG_ID__" || team == null) return
        binding.teamSelector.scheduleAndTeam = preferences.schedule to requireNotNull(preferences.team)
    }

    private fun setupIndicationSpinner() {
        val indicationModes = IndicationMode.values()
        binding.firstSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_selectable_list_item,
            indicationModes.map { getString(IndicationStringIds.stringIdFor(it)) }
        )
        binding.firstSpinner.setSelection(
            indicationModes.indexOf(preferences.indicationMode)
        )
    }

    private fun setupModeSpinner() {
        val themes = WidgetTheme.values()
        binding.secondSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_selectable_list_item,
            themes.map { getString(it.stringId) }
        )
        binding.secondSpinner.setSelection(
            themes.indexOf(preferences.widgetTheme)
        )
    }

    private fun restoreFirstSlider() {
        // A stored fraction becomes a percentage, for example 0.35 gives progress 35. toInt
        // truncates any remainder.
        binding.firstSeekBar.progress = (preferences.bgTransparency * 100).toInt()
    }

    private fun restoreSecondSlider() {
        binding.secondSeekBar.progress = (preferences.cellsTransparency * 100).toInt()
    }

    private fun restoreThirdSlider() {
        // Progress is the font size minus 10, so size 14 shows as 4. saveSettings adds the 10
        // back.
        binding.thirdSeekBar.progress = preferences.fontSize - 10
    }

    private fun restoreFourthSlider() {
        binding.fourthSeekBar.progress = preferences.indicationFontSize - 10
    }

    private fun restoreFirstCheckbox() {
        binding.checkBoxFirst.isChecked = preferences.isShowScheduleTeamName
    }

    private fun restoreSecondCheckbox() {
        binding.checkBoxSecond.isChecked = preferences.isTransparentDaysOff
    }

    private fun handleSaveClick(button: View) {
        val (schedule, team) = binding.teamSelector.scheduleAndTeam
        // A blank schedule or team sends the user to the launch intent instead. No result is set
        // then, so the caller gets the default RESULT_CANCELED.
        if (!schedule.isBlank() && !team.isBlank()) {
            analytics.setUserProperty(UserProperty.WidgetProperty(WidgetType.pro_calendar))
            // Settings are saved before the update is requested so the redraw reads the new
            // values. finish() does not end this method, so requestWidgetUpdate still runs.
            saveSettings()
            finishWithResult()
            requestWidgetUpdate()
        } else {
            startActivity(getLaunchIntent())
            finish()
        }
    }

    private fun saveSettings() {
        val (schedule, team) = binding.teamSelector.scheduleAndTeam
        preferences.apply {
            this.schedule = schedule
            this.team = team
            // Spinner positions map back to enum values by index, because both adapters were built
            // from values() in order.
            setIndicationMode(IndicationMode.values()[binding.firstSpinner.selectedItemPosition])
            // Each conversion undoes its restore step. For example, progress 35 is saved as 0.35
            // and progress 4 as font size 14.
            setBgTransparency(binding.firstSeekBar.progress / 100F)
            setCellsTransparency(binding.secondSeekBar.progress / 100F)
            setFontSize(binding.thirdSeekBar.progress + 10)
            setIndicationFontSize(binding.fourthSeekBar.progress + 10)
            setWidgetTheme(WidgetTheme.values()[binding.secondSpinner.selectedItemPosition])
            setShowScheduleTeamName(binding.checkBoxFirst.isChecked)
            setTransparentDaysOff(binding.checkBoxSecond.isChecked)
            setConfigured(true)
        }
    }

    private fun requestWidgetUpdate() {
        sendUpdate(providerClass)
    }

    private fun finishWithResult() {
        val resultValue = Intent()
        // The widget id is returned in the result intent together with RESULT_OK.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }
}
