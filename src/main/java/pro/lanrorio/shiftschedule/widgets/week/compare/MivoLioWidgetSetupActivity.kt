/*
 * Provides the setup screen for the compare widget. The widget id from the launching intent,
 * together with the provider class, selects this widget's own SharedPreferences. onCreate fills
 * the spinners, checkboxes and seek bars from them, and save writes the controls back, returns
 * RESULT_OK with the widget id and asks the provider to redraw. While the screen is open, each
 * list of schedule and team pairs from compareFlow replaces the summary text.
 */
package pro.lanrorio.shiftschedule.widgets.week.compare

import analytics2.Analytics
import analytics2.UserProperty
import analytics2.WidgetType
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import app.databinding.ScheduleDetailBinding
import app.widget.ResourceIds
import app.widget.WidgetTheme
import app.widget.bgTransparency
import app.widget.cellsTransparency
import app.widget.getPrefs
import app.widget.indicationFontSize
import app.widget.indicationMode
import app.widget.isShowScheduleTeamName
import app.widget.isTransparentDaysOff
import app.widget.sendUpdate
import app.widget.setBgTransparency
import app.widget.setCellsTransparency
import app.widget.setConfigured
import app.widget.setIndicationFontSize
import app.widget.setIndicationMode
import app.widget.setShowScheduleTeamName
import app.widget.setTransparentDaysOff
import app.widget.setWidgetTheme
import app.widget.widgetTheme
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import shiftinfo.IndicationStringIds

class MivoLioWidgetSetupActivity : MivoLioWidgetSetupActivityBase() {
    @Inject
    lateinit var preferences: AppPreferences

    @Inject
    lateinit var analytic: Analytics

    @Inject
    lateinit var compareFlow: Flow<List<Pair<Schedule, String>>>
    lateinit var binding: ScheduleDetailBinding

    private val providerClass = MivoLioWidgetProvider::class.java

    /**
     * Created on first use, which happens in onCreate after the intent and its widget id are
     * available.
     */
    private val sharedPreferences by lazy {
        createPreferences(this)
    }

    private val widgetPreferences: SharedPreferences
        get() {
            return sharedPreferences
        }

    /**
     * Read from the intent on each access; a launch without the extra yields INVALID_APPWIDGET_ID,
     * and that value then also selects the preferences file.
     */
    private val appWidgetId: Int
        get() {
            return intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

    private fun createPreferences(activity: MivoLioWidgetSetupActivity): SharedPreferences {
        return activity.getPrefs(activity.appWidgetId, activity.providerClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScheduleDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.thirdTextView.setOnClickListener {
            onCancelClick(this, it)
        }
        binding.actionButton.setOnClickListener {
            onSaveClick(this, it)
        }
        // Every control is set from saved preferences before the user can touch it. Saving without
        // edits therefore writes back nearly the same values, with fractions cut to whole percent.
        setupIndicationModeSpinner()
        restoreCheckboxState()
        setupSecondarySpinner()
        restoreBrightness()
        restoreOpacity()
        restoreSize()
        restoreSecondCheckbox()
        val scrollView = binding.scrollView
        val viewTreeObserver = scrollView.viewTreeObserver
        // On the first layout, scrolls to the bottom if this has never been done before, then
        // unregisters itself.
        val layoutListener = ScrollOnLayoutListener(
            scrollView,
            viewTreeObserver,
            this
        )
        viewTreeObserver.addOnGlobalLayoutListener(
            layoutListener
        )
        // Collection runs in lifecycleScope, so it stops when the activity is destroyed; each
        // emitted list replaces the summary text rather than adding to it.
        lifecycleScope.launch {
            compareFlow.collect(CompareFlowEmitter(this@MivoLioWidgetSetupActivity))
        }
    }

    override fun onResume() {
        super.onResume()
        // One second after resuming, scrolls smoothly back to the top. launchWhenResumed suspends
        // the block while the activity is not resumed. After the one-time jump to the bottom, this
        // brings the view back up.
        lifecycleScope.launchWhenResumed {
            delay(1000)
            binding.scrollView.smoothScrollTo(0, 0)
        }
    }

    private fun restoreOpacity() {
        // Stored as a fraction: 0.35 becomes progress 35, and toInt drops anything below a whole
        // percent.
        binding.secondSeekBar.progress =
            (widgetPreferences.cellsTransparency * 100).toInt()
    }

    private fun restoreSize() {
        // The seek bar is offset by a font size of 10: size 14 is progress 4, which matches the
        // +10 in savePreferences.
        binding.thirdSeekBar.progress = widgetPreferences.indicationFontSize - 10
    }

    /**
     * Spinner items are built in IndicationMode.values() order, so a position is an index into
     * that array; savePreferences reads the choice back the same way.
     */
    private fun setupIndicationModeSpinner() {
        val values = IndicationMode.values()
        val list = mutableListOf<String>()
        for (mode in values) {
            val textResourceId = IndicationStringIds.stringIdFor(mode)
            list.add(getString(textResourceId))
        }
        val arrayAdapter =
            ArrayAdapter(this, android.R.layout.simple_selectable_list_item, list)
        binding.firstSpinner.adapter = arrayAdapter
        binding.firstSpinner.setSelection(
            IndicationMode.values()
                .indexOf(widgetPreferences.indicationMode)
        )
    }

    private fun restoreCheckboxState() {
        binding.checkBoxFirst.isChecked = widgetPreferences.isShowScheduleTeamName
    }

    /**
     * Uses the same index-to-enum mapping as the indication spinner, here with
     * WidgetTheme.values().
     */
    private fun setupSecondarySpinner() {
        val values = WidgetTheme.values()
        val list = mutableListOf<String>()
        for (theme in values) {
            list.add(getString(theme.stringId))
        }
        val arrayAdapter =
            ArrayAdapter(this, android.R.layout.simple_selectable_list_item, list)
        binding.secondSpinner.adapter = arrayAdapter
        binding.secondSpinner.setSelection(
            WidgetTheme.values()
                .indexOf(widgetPreferences.widgetTheme)
        )
    }

    private fun restoreSecondCheckbox() {
        binding.checkBoxSecond.isChecked = widgetPreferences.isTransparentDaysOff
    }

    /**
     * Seek bar progress from 0 to 100 is stored as a fraction by dividing by 100f, so 35 becomes
     * 0.35. setConfigured(true) is written together with the other values, marking this widget as
     * set up.
     */
    private fun savePreferences() {
        widgetPreferences.setIndicationMode(
            IndicationMode.values()[binding.firstSpinner.selectedItemPosition])
        widgetPreferences.setBgTransparency(binding.firstSeekBar.progress / 100f)
        widgetPreferences.setCellsTransparency(binding.secondSeekBar.progress / 100f)
        widgetPreferences.setIndicationFontSize(binding.thirdSeekBar.progress + 10)
        widgetPreferences.setWidgetTheme(
            WidgetTheme.values()[binding.secondSpinner.selectedItemPosition])
        widgetPreferences.setShowScheduleTeamName(binding.checkBoxFirst.isChecked)
        widgetPreferences.setConfigured(true)
        widgetPreferences.setTransparentDaysOff(binding.checkBoxSecond.isChecked)
    }

    private fun updateWidget() {
        sendUpdate(providerClass)
    }

    /**
     * Returns RESULT_OK with EXTRA_APPWIDGET_ID, the result an app widget host expects from a
     * configuration activity before it keeps the widget.
     */
    private fun finishWithResult() {
        val appWidgetId = appWidgetId
        val intent = Intent()
        intent.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            appWidgetId
        )
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun restoreBrightness() {
        binding.firstSeekBar.progress = (widgetPreferences.bgTransparency * 100).toInt()
    }

    private fun onCancelClick(activity: MivoLioWidgetSetupActivity, view: View) {
        lifecycleScope.launch {

        }
    }

    /**
     * Preferences are saved before the update is sent, so the redraw reads the new values.
     * finish() does not return early, so updateWidget still runs after the result is set.
     */
    private fun onSaveClick(activity: MivoLioWidgetSetupActivity, view: View) {
        analytic.setUserProperty(UserProperty.WidgetProperty(WidgetType.week_compare))
        savePreferences()
        finishWithResult()
        updateWidget()
    }

    /**
     * A one-shot layout listener: on the first global layout, the scroll view has a height to
     * scroll by.
     */
    class ScrollOnLayoutListener(
        private val view: View,
        private val observer: ViewTreeObserver,
        private val activity: MivoLioWidgetSetupActivity
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // proWidgetWasRunning comes from the app-wide preferences, so this bottom scroll
            // happens on only one setup visit overall, not once per widget.
            if (!activity.preferences.proWidgetWasRunning) {
                activity.binding.scrollView.scrollTo(
                    0, activity.binding.scrollView.height
                )
                activity.preferences.proWidgetWasRunning = true
            }
            // Removing a listener through a ViewTreeObserver that is no longer alive throws, so a
            // dead stored observer is replaced by the view's current one.
            if (observer.isAlive) {
                observer.removeOnGlobalLayoutListener(this)
            } else {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }

    }

    /**
     * Turns each emitted list of schedule and team pairs into the summary shown in thirdTextView.
     */
    class CompareFlowEmitter(
        private val activity: MivoLioWidgetSetupActivity
    ) : FlowCollector<List<Pair<Schedule, String>>> {
        override suspend fun emit(value: List<Pair<Schedule, String>>) {
            updateSummaryText(value)
        }

        private suspend fun updateSummaryText(list: List<Pair<Schedule, String>>) {
            // Builds one "name, team" line per pair, with newlines only between lines: the pairs
            // (A, 1) and (B, 2) give "A, 1" and "B, 2" on two lines with no trailing newline.
            val str = list.withIndex().fold(StringBuilder()) { sb, (index, value) ->
                sb.append(value.first.name)
                    .append(", ")
                    .append(
                        value.second
                    )
                if (index != list.size - 1) {
                    sb.append("\n")
                }
                sb
            }.toString().ifBlank {
                activity.getString(ResourceIds.emptyCompareText)
            }
            // emit runs in the collecting coroutine's context, which is lifecycleScope on the main
            // thread, so setting view text here is allowed.
            activity.binding.thirdTextView.text = str
        }

    }
}
