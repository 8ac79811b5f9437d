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
import databinding.TwoWeeksWidgetSetupBinding
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import labels.IndicationModeLabels
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import usecase.ObserveScheduleTeamList
import widgetcore.WidgetPreferences
import widgetcore.WidgetStrings
import widgetcore.WidgetTheme
import widgetcore.WidgetUpdater

class TwoWeeksWidgetSetupActivity : BaseTwoWeeksWidgetSetupActivity() {
    @Inject
    lateinit var preferences: Provider<AppPreferences>

    @Inject
    lateinit var observeScheduleTeamList: Provider<ObserveScheduleTeamList>

    @Inject
    lateinit var analytic: Analytics

    private val widgetProviderClass = TwoWeeksWidgetProvider::class.java
    /**
     * Lazy so the widget id is read from the intent on first use in onCreate rather than at
     * construction.
     */
    private val prefs: SharedPreferences by lazy {
        WidgetPreferences.forWidget(this, widgetId, widgetProviderClass)
    }
    lateinit var binding: TwoWeeksWidgetSetupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TwoWeeksWidgetSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        restoreScheduleAndTeam()
        binding.saveButton.setOnClickListener {
            val (scheduleId, teamId) = binding.scheduleTeamSelector.scheduleAndTeam
            // Without a schedule and team, open the app instead
            if (scheduleId.isBlank() || teamId.isBlank()) {
                startActivity(packageManager.getLaunchIntentForPackage(packageName))
                finish()
                return@setOnClickListener
            }
            analytic.setUserProperty(UserProperty.WidgetProperty(WidgetType.week))
            // Settings are written before updateWidget so the update reads the new values;
            // finish() does not stop this block, so updateWidget still runs after
            // finishWithResult.
            saveSettings()
            finishWithResult()
            updateWidget()
        }
        binding.scheduleTeamSelector.emptyText = getString(WidgetStrings.emptyScheduleList)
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
        val viewTreeObserver = scrollView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The scroll to the bottom happens only until the preference is set, so it occurs
                // on the first launch alone.
                if (!preferences.get().proWidgetWasRunning) {
                    // Scroll to the bottom of the ScrollView after the layout has been inflated
                    binding.scrollView.scrollTo(0, binding.scrollView.height)
                    preferences.get().proWidgetWasRunning = true
                }
                // The observer captured at registration may no longer be alive, so the listener is
                // then removed from the scroll view's current observer; either way it runs only
                // once.
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        val widgetScheduleTeamList = observeScheduleTeamList.get()
        widgetScheduleTeamList.load(Unit)
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, while load is called only
            // once per onCreate.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                widgetScheduleTeamList.observe().collect { data ->
                    binding.scheduleTeamSelector.submitData(data)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // Runs on every resume, so after the first-launch scroll to the bottom the view
            // returns to the top about a second later; leaving the lifecycle scope cancels it.
            delay(1000)
            binding.scrollView.smoothScrollTo(0, 0)
        }
    }

    private fun restoreScheduleAndTeam() {
        val scheduleId = WidgetPreferences.getScheduleId(prefs)
        val teamId = WidgetPreferences.getTeamId(prefs)
        // Returns early when no usable schedule or team is stored, leaving the selector untouched;
        // the requireNotNull below relies on this null check of teamId.
        if (scheduleId == "__WRONG_ID__" || teamId == null) return
        binding.scheduleTeamSelector.setScheduleAndTeam(
            WidgetPreferences.getScheduleId(prefs) to requireNotNull(WidgetPreferences.getTeamId(prefs))
        )
    }

    private fun saveSettings() {
        val (scheduleId, teamId) = binding.scheduleTeamSelector.scheduleAndTeam
        WidgetPreferences.setScheduleId(prefs, scheduleId)
        WidgetPreferences.setTeamId(prefs, teamId)
        // The spinner position indexes IndicationMode.entries directly, which only holds because
        // the adapter lists the entries in the same order.
        WidgetPreferences.setIndicationMode(prefs, IndicationMode.entries.toTypedArray()[binding.indicationModeSpinner.selectedItemPosition])
        // Progress is treated as a percent, so progress 75 saves an opacity of 0.75; the restore
        // methods multiply by 100 to invert this.
        WidgetPreferences.setPrimaryOpacity(prefs, binding.primaryOpacitySeekBar.progress / 100f)
        WidgetPreferences.setSecondaryOpacity(prefs, binding.secondaryOpacitySeekBar.progress / 100f)
        // Text size is stored as progress plus 10, so progress 4 saves 14; restorePrimaryTextSize
        // and restoreSecondaryTextSize subtract the same 10 and must stay in step with this.
        WidgetPreferences.setPrimaryTextSize(prefs, binding.primaryTextSizeSeekBar.progress + 10)
        WidgetPreferences.setSecondaryTextSize(prefs, binding.secondaryTextSizeSeekBar.progress + 10)
        WidgetPreferences.setTheme(prefs, WidgetTheme.entries.toTypedArray()[binding.themeSpinner.selectedItemPosition])
        WidgetPreferences.setShowTitle(prefs, binding.showTitleCheckBox.isChecked)
        WidgetPreferences.setShowDetails(prefs, binding.showDetailsCheckBox.isChecked)
        WidgetPreferences.setConfigured(prefs, true)
    }

    private fun restoreShowTitleCheckbox() {
        binding.showTitleCheckBox.isChecked = WidgetPreferences.getShowTitle(prefs)
    }

    private fun setupThemeSpinner() {
        binding.themeSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_selectable_list_item,
            WidgetTheme.entries.toTypedArray().map { getString(it.titleRes) }
        )
        binding.themeSpinner.setSelection(WidgetTheme.entries.toTypedArray().indexOf(WidgetPreferences.getTheme(prefs)))
    }


    private fun setupIndicationModeSpinner() {
        binding.indicationModeSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_selectable_list_item,
            IndicationMode.entries.toTypedArray().map { getString(IndicationModeLabels.titleRes(it)) }
        )
        binding.indicationModeSpinner.setSelection(IndicationMode.entries.toTypedArray().indexOf(WidgetPreferences.getIndicationMode(prefs)))
    }

    private fun finishWithResult() {
        val resultValue = Intent().apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId) }
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    private fun updateWidget() {
        WidgetUpdater.update(this, widgetProviderClass)
    }

    private fun restorePrimaryOpacity() {
        binding.primaryOpacitySeekBar.progress = (WidgetPreferences.getPrimaryOpacity(prefs) * 100).toInt()
    }

    private fun restoreSecondaryOpacity() {
        binding.secondaryOpacitySeekBar.progress = (WidgetPreferences.getSecondaryOpacity(prefs) * 100).toInt()
    }

    private fun restorePrimaryTextSize() {
        binding.primaryTextSizeSeekBar.progress = WidgetPreferences.getPrimaryTextSize(prefs) - 10
    }

    private fun restoreSecondaryTextSize() {
        binding.secondaryTextSizeSeekBar.progress = WidgetPreferences.getSecondaryTextSize(prefs) - 10
    }

    private fun restoreShowCheckbox() {
        binding.showDetailsCheckBox.isChecked = WidgetPreferences.getShowDetails(prefs)
    }

    /**
     * Re-read from the intent on every access; INVALID_APPWIDGET_ID when the extra is absent.
     */
    private val widgetId: Int
        get() = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
}
