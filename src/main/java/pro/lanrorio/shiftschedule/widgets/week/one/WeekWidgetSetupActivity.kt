/*
 * Configures one week home-screen widget, identified by the id in the launching intent. onCreate
 * fills the team selector, two spinners, four seek bars and two checkboxes from that widget's
 * stored preferences. On confirm it writes every control back, marks the widget configured,
 * returns RESULT_OK with the id and requests a redraw. The schedule and team list comes from an
 * injected use case that is submitted once and then collected while the screen is resumed.
 */
package pro.lanrorio.shiftschedule.widgets.week.one

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import analytics2.Analytics
import analytics2.UserProperty
import analytics2.WidgetType
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.ScheduleEditorBinding
import javax.inject.Inject
import kotlinx.coroutines.delay
import javax.inject.Provider
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import shiftinfo.stringId
import app.schedule.selection.ObserveScheduleTeamList
import app.widget.ResourceIds
import app.widget.WidgetTheme
import app.widget.bgTransparency
import app.widget.indicationMode
import app.widget.indicationFontSize
import app.widget.getPrefs
import app.widget.schedule
import app.widget.team
import app.widget.cellsTransparency
import app.widget.fontSize
import app.widget.widgetTheme
import app.widget.isShowScheduleTeamName
import app.widget.isTransparentDaysOff
import app.widget.sendUpdate
import app.widget.setBgTransparency
import app.widget.setConfigured
import app.widget.setIndicationMode
import app.widget.setIndicationFontSize
import app.widget.setShowScheduleTeamName
import app.widget.setCellsTransparency
import app.widget.setFontSize
import app.widget.setTransparentDaysOff
import app.widget.setWidgetTheme

@AndroidEntryPoint
class WeekWidgetSetupActivity : WidgetSetupBaseActivity() {

    @Inject
    lateinit var preferences: Provider<AppPreferences>

    @Inject
    lateinit var analytic: Analytics

    @Inject
    lateinit var observeScheduleTeamList: Provider<ObserveScheduleTeamList>

    private val widgetProviderClass: Class<WeekWidgetProvider> = WeekWidgetProvider::class.java

    lateinit var binding: ScheduleEditorBinding

    /**
     * Built on first use, which is the selection restore in onCreate. From then on it stays bound
     * to the id the intent held at that moment; a missing extra gives INVALID_APPWIDGET_ID.
     */
    private val widgetPreferences by lazy {
        getPrefs(appWidgetId, widgetProviderClass)
    }

    /**
     * Read from the intent on every access, so the preferences and the returned result use the
     * same id.
     */
    private val appWidgetId: Int
        get() = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScheduleEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs before the list is observed, so the stored pair is already set on the selector when
        // showViewState delivers the schedules.
        restoreScheduleTeamSelection()
        binding.actionButton.setOnClickListener {
            val (s: String, t: String) = binding.teamSelector.scheduleAndTeam

            // With no schedule or team chosen, this opens the app's own launch activity and closes
            // setup. Nothing is saved and setResult is not called here.
            if (s.isBlank() || t.isBlank()) {
                startActivity(packageManager.getLaunchIntentForPackage(packageName))
                finish()
            } else {
                analytic.setUserProperty(UserProperty.WidgetProperty(WidgetType.week))

                // Settings are written before the result and the update request, so the redraw
                // reads the new values. finish() only schedules closing, so requestWidgetUpdate
                // still runs after it.
                saveSettings()
                returnResultAndFinish()
                requestWidgetUpdate()
            }
        }
        binding.teamSelector.setEmptyText(getString(ResourceIds.selectorEmptyText))

        restoreFirstCheckbox()
        setupIndicationModeSpinner()
        setupTypeSpinner()
        restoreBackgroundAlpha()
        restoreTextAlpha()
        restoreTextSizeProgress()
        restoreSecondarySizeProgress()
        restoreSecondCheckbox()

        val viewTreeObserver = binding.scrollView.viewTreeObserver

        // Waits for layout so scrollView.height is known. The listener removes itself after its
        // first call.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Scroll to the bottom only the first time the setup screen is shown
                if (!preferences.get().proWidgetWasRunning) {
                    binding.scrollView.scrollTo(0, binding.scrollView.height)
                    preferences.get().proWidgetWasRunning = true
                }

                // Removing a listener from a dead observer throws, so in that case it is removed
                // through the view's current observer.
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    binding.scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // submit(Unit) starts loading the list. launchWhenResumed suspends collection while the
        // activity is not resumed and resumes it on return.
        val setProvider = observeScheduleTeamList.get()
        setProvider.submit(Unit)

        lifecycleScope.launchWhenResumed {
            val schedulesFlow = setProvider.observe()
            schedulesFlow.collect {
                binding.teamSelector.showViewState(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Every resume schedules a smooth scroll back to the top after one second. On the first
        // run this follows the jump to the bottom made in the layout listener.
        lifecycleScope.launchWhenStarted {
            delay(1000)
            binding.scrollView.smoothScrollTo(0, 0)
        }
    }

    private fun restoreFirstCheckbox() {
        binding.checkBoxFirst.isChecked = widgetPreferences.isShowScheduleTeamName
    }

    private fun setupTypeSpinner() {
        binding.secondSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_selectable_list_item,
            WidgetTheme.values().map { getString(it.stringId) }
        )

        // The spinner position equals the theme's index in WidgetTheme.values(). saveSettings maps
        // the position back through that same array, so the display order and the stored value
        // stay aligned.
        binding.secondSpinner.setSelection(WidgetTheme.values().indexOf(widgetPreferences.widgetTheme))
    }

    private fun setupIndicationModeSpinner() {
        binding.firstSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_selectable_list_item,
            IndicationMode.values().map { getString(it.stringId()) }
        )
        // Uses the same index mapping as the theme spinner, here over IndicationMode.values().
        binding.firstSpinner.setSelection(IndicationMode.values().indexOf(widgetPreferences.indicationMode))
    }

    private fun restoreScheduleTeamSelection() {
        val scheduleExportName = widgetPreferences.schedule
        val teamName = widgetPreferences.team

        // A schedule equal to the "__WRONG_ID__" marker, or a null team, means there is nothing to
        // restore, so the selector keeps its empty state.
        if (scheduleExportName == "__WRONG_ID__" || teamName == null) return
        binding.teamSelector.scheduleAndTeam = (
            widgetPreferences.schedule to requireNotNull(widgetPreferences.team)
        )
    }

    private fun saveSettings() {
        val (scheduleExportName, teamName) = binding.teamSelector.scheduleAndTeam

        widgetPreferences.schedule = scheduleExportName
        widgetPreferences.team = teamName
        widgetPreferences.setIndicationMode(IndicationMode.values()[binding.firstSpinner.selectedItemPosition])
        // Progress is a percentage stored as a fraction, for example progress 35 is saved as 0.35.
        // restoreBackgroundAlpha multiplies by 100 and truncates it back to an int.
        widgetPreferences.setBgTransparency(binding.firstSeekBar.progress / 100f)
        widgetPreferences.setCellsTransparency(binding.secondSeekBar.progress / 100f)
        // The seek bar starts at size 10, for example progress 4 is saved as font size 14.
        // restoreTextSizeProgress subtracts the same 10.
        widgetPreferences.setFontSize(binding.thirdSeekBar.progress + 10)
        widgetPreferences.setIndicationFontSize(binding.fourthSeekBar.progress + 10)
        widgetPreferences.setWidgetTheme(WidgetTheme.values()[binding.secondSpinner.selectedItemPosition])
        widgetPreferences.setShowScheduleTeamName(binding.checkBoxFirst.isChecked)
        widgetPreferences.setTransparentDaysOff(binding.checkBoxSecond.isChecked)

        // Set only after every value has been written.
        widgetPreferences.setConfigured(true)
    }

    private fun returnResultAndFinish() {
        val resultValue = Intent().apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }

        // The widget host needs RESULT_OK together with the same EXTRA_APPWIDGET_ID to accept the
        // configured widget.
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    private fun restoreBackgroundAlpha() {
        val progress = (widgetPreferences.bgTransparency * 100).toInt()
        binding.firstSeekBar.progress = progress
    }

    private fun restoreTextAlpha() {
        val progress = (widgetPreferences.cellsTransparency * 100).toInt()
        binding.secondSeekBar.progress = progress
    }

    private fun restoreTextSizeProgress() {
        // This is the inverse of setFontSize(progress + 10) in saveSettings, for example a font
        // size of 14 gives progress 4.
        binding.thirdSeekBar.progress = widgetPreferences.fontSize - 10
    }

    private fun restoreSecondarySizeProgress() {
        val progress = widgetPreferences.indicationFontSize - 10
        binding.fourthSeekBar.progress = progress
    }

    private fun restoreSecondCheckbox() {
        binding.checkBoxSecond.isChecked = widgetPreferences.isTransparentDaysOff
    }

    private fun requestWidgetUpdate() {
        sendUpdate(widgetProviderClass)
    }
}
