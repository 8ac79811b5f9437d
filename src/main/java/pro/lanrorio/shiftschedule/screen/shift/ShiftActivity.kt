/*
 * Edits one Shift on a single screen and returns the edited shift to the caller as an activity
 * result. The caller's intent, built by createIntent, carries the shift, a list position, a
 * template-checkbox flag and an optional trigger. The activity seeds ShiftViewModel with that
 * shift and sends every dialog or child-screen result back through view-model setters. Observers
 * on the view model's shift, change flag, save event and no-changes event redraw the menu, tint
 * the title, ask before finishing or close the screen. onCreate must inflate the binding before
 * any view work, and the current shift is kept in saved state so a recreated activity restores it
 * into the view model.
 */
package pro.lanrorio.shiftschedule.screen.shift

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import trigger.Trigger
import databinding.ActivityShiftBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.Shift
import pro.lanrorio.shiftschedule.data.bwColor
import pro.lanrorio.shiftschedule.data.duration.Duration
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import dialogs.DurationPicker
import dialogs.showDurationDialog
import dialogs.showFinishDialog
import dialogs.showNameEditor
import dialogs.showNoteEditor
import dialogs.showOrderEditor
import items.ShiftItem
import fragments.ShiftSelectorFragment
import colorpicker.ColorPickerDialog
import colorpicker.hsvToColor
import colorpicker.rememberHsvState
import extensions.observe
import extensions.setVisible
import app.ui.clicks.clicks
import ui.theme.AppTheme
import kotlin.collections.arrayListOf

class ShiftActivity : BaseShiftActivity(), DurationPicker.Listener {
    /**
     * Holds the running blink animation, so a repeated highlight can cancel the previous one and
     * onDestroy can stop it.
     */
    private var colorAnimatorSet: AnimatorSet? = null
    lateinit var binding: ActivityShiftBinding
    val viewModel by viewModels<ShiftViewModel>()
    val layoutPosition by lazy {
        // This is -1 when the caller put no position, and it is passed on unchanged inside the
        // ShiftItem sent to the alarm editor.
        intent.getIntExtra("layoutPosition", -1)
    }
    val trigger by lazy {
        // API 33 added the typed getSerializableExtra, and older releases use the untyped call
        // with a safe cast, so a missing or wrong-typed extra gives null on both paths.
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("ext_shift_edit_trigger", Trigger::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("ext_shift_edit_trigger") as? Trigger
        }
    }
    private val showAddToTemplate by lazy {
        intent.getBooleanExtra("show_add_to_template", false)
    }
    /**
     * Seed color for the picker; -1 only holds a place until a click on the color indicator copies
     * the current shift's color here, before the dialog opens.
     */
    private val colorFlow = MutableStateFlow(-1)
    /**
     * Drives the dialog's visibility from outside Compose: a click on the color indicator sets it
     * true, and dismiss or confirm sets it false.
     */
    private val colorDialogVisibleFlow = MutableStateFlow(false)
    /**
     * Kept so highlightToolbarDone can look up the done item's title; it stays null until
     * onCreateOptionsMenu runs.
     */
    var optionsMenu: Menu? = null
        private set

    private fun initColorDialog() = binding.composeView.setContent {
        val color by colorFlow.collectAsState()
        // The HSV state starts from colorFlow's color, and confirm turns it back into a color int
        // for the view model.
        val hsvState = rememberHsvState(Color(color))
        val dialogVisible by colorDialogVisibleFlow.collectAsState()
        AppTheme {
            ColorPickerDialog(
                visible = dialogVisible,
                hsvState = hsvState,
                onDismiss = { colorDialogVisibleFlow.value = false },
                onConfirm = {
                    viewModel.setColor(hsvToColor(hsvState))
                    colorDialogVisibleFlow.value = false
                }
            )
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    private fun initViews() {
        // Each click flow is collected in lifecycleScope, so these handlers stop running when the
        // activity is destroyed.
        binding.colorIndicatorLayout.clicks().onEach {
            colorFlow.value = viewModel.currentShift.color
            colorDialogVisibleFlow.value = true
        }.launchIn(lifecycleScope)
        binding.orderLayout.clicks().onEach {
            showOrderEditor(viewModel.currentShift) { viewModel.setOrder(it) }
        }.launchIn(lifecycleScope)
        binding.shortNameLayout.clicks().onEach {
            showNameEditor(viewModel.currentShift) { viewModel.setShortName(it) }
        }.launchIn(lifecycleScope)
        binding.durationItem.root.clicks().onEach {
            showDurationPicker()
        }.launchIn(lifecycleScope)
        binding.alarmsItem.root.clicks().onEach {
            showSecondaryEditor()
        }.launchIn(lifecycleScope)
        binding.addToTemplate.setVisible(showAddToTemplate)
        binding.addToTemplate.setOnCheckedChangeListener { _, isChecked -> viewModel.onAddToTemplateChanged(isChecked) }
        binding.name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the widget's whole text instead of s, and runs on every edit, so each
                // typed or deleted character reaches the view model.
                viewModel.setName(binding.name.text.toString())
            }
        })
    }

    private fun handleShiftListResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The alarm editor was started with a one-item list under this same key, and the first
            // item's shift replaces the current one.
            data.getParcelableArrayListExtra<ShiftItem>("shift_list")?.also {
                viewModel.updateShift(it[0].shift)
            }
        }
    }

    private fun saveAndFinish() {
        val data = Intent().apply {
            // Copies every incoming extra (position, template flag, trigger) into the result, then
            // writes the edited shift over the "shift" key.
            putExtras(intent)
            putExtra("shift", viewModel.currentShift)
            putExtra("ext_add_to_template", binding.addToTemplate.isChecked)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun showSecondaryEditor() {
        // Wraps the current shift with the caller's position, so the selector screen gets a
        // one-element list; its answer returns through onActivityResult with request code 1002.
        val shiftItem = ShiftItem(layoutPosition, viewModel.currentShift)
        SecondaryActivity.start(
            this,
            ShiftSelectorFragment::class.java.name,
            Bundle().apply {
                putParcelableArrayList("shift_list", arrayListOf(shiftItem))
            },
            1002,
        )
    }

    override fun onDurationSelected(duration: Duration) {
        viewModel.setDuration(duration)
    }

    /**
     * The chosen duration comes back through the DurationPicker.Listener callback
     * onDurationSelected.
     */
    private fun showDurationPicker() = showDurationDialog(viewModel.currentShift)

    private fun showNoteDialog() {
        showNoteEditor(viewModel.currentShift) { viewModel.setNote(it) }
    }

    // Blinks the toolbar text that shows the title of the done menu item.
    private fun highlightToolbarDone() {
        val toolbar: ViewGroup = binding.toolbar
        // Walks two levels of toolbar children, looking for a TextView whose text equals the done
        // item's title.
        for (i in 0 until toolbar.childCount) {
            val child = toolbar.getChildAt(i)
            if (child is ViewGroup) {
                for (j in 0 until child.childCount) {
                    val view = child.getChildAt(j)
                    if (view is TextView) {
                        if (view.text == optionsMenu?.findItem(R.id.done)?.title) {
                            // Cancels any earlier blink before starting a new one, so two
                            // animators never drive the same view.
                            colorAnimatorSet?.cancel()
                            val animatorSet = AnimatorInflater.loadAnimator(
                                this,
                                R.animator.alpha_animator_repeating_3times,
                            ) as AnimatorSet
                            animatorSet.setTarget(view)
                            animatorSet.start()
                            colorAnimatorSet = animatorSet
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1002 -> handleShiftListResult(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Back only asks the view model to save; the screen closes through the saveEvent or
        // noChangesEvent observers set up in onCreate.
        viewModel.save()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShiftBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initColorDialog()
        binding.durationItem.icon.setImageResource(R.drawable.ic_clock)
        binding.durationItem.title.setText(R.string.shift_time)
        binding.alarmsItem.icon.setImageResource(R.drawable.ic_alarm)
        binding.alarmsItem.title.setText(R.string.edit_alarms)
        // On first launch the shift must come from the intent, and !! throws if it is absent.
        // After recreation the saved copy goes in through updateShift, and if no shift was saved
        // the view model keeps what it already holds.
        if (savedInstanceState == null) {
            val shift = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("shift", Shift::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("shift") as? Shift
            }
            viewModel.setInitShift(shift!!)
        } else {
            val savedShift = if (Build.VERSION.SDK_INT >= 33) {
                savedInstanceState.getParcelable("shift", Shift::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelable<Parcelable>("shift") as? Shift
            }
            savedShift?.also { shift ->
                viewModel.updateShift(shift)
            }
        }
        setupToolbar()
        // Each shift change invalidates the menu, so onCreateOptionsMenu tints the done title
        // again with the new shift's bwColor.
        observe(viewModel.shiftLive) {
            invalidateOptionsMenu()
            updateTitleColor(it)
        }
        binding.noteLayout.setOnClickListener {
            showNoteDialog()
        }
        // The done item's visibility in onPrepareOptionsMenu depends on hasChanges, so each change
        // to it refreshes the menu.
        observe(viewModel.hasChanges) {
            invalidateOptionsMenu()
        }
        observe(viewModel.saveEvent) {
            // Passes finish and the done-item blink as function references for the dialog to call.
            showFinishDialog(
                finishFun = ::finish,
                highlightToolbarFun = ::highlightToolbarDone,
            )
        }
        observe(viewModel.noChangesEvent) {
            finish()
        }
        initViews()
        // trigger is read from the intent, so the requested editor opens only on the first
        // onCreate and not again after recreation.
        if (savedInstanceState == null) when (trigger) {
            Trigger.ALARM -> showSecondaryEditor()
            Trigger.DURATION -> showDurationPicker()
            Trigger.NOTE -> showNoteDialog()
            else -> {}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.editor_menu, menu)
        optionsMenu = menu
        // Until the view model holds a shift, the done title is left untinted.
        viewModel.shiftLive.value?.also { shift ->
            menu.findItem(R.id.done).also {
                updateTitleColor(shift)
                val spannable = SpannableString(it.title.toString())
                val color = ForegroundColorSpan(shift.bwColor)
                // The span runs from 0 to the title's length, so a 4-character title is colored
                // over indices 0 to 4, which covers the whole text.
                spannable.setSpan(color, 0, spannable.length, 0)
                it.title = spannable
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any blink still running, so the animator does not keep driving a view of a
        // destroyed activity.
        colorAnimatorSet?.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.done -> {
            saveAndFinish()
            true
        }

        android.R.id.home -> {
            // The Up button acts like Back and goes through viewModel.save().
            onBackPressed()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.help).isVisible = false
        // A null hasChanges value counts as no changes, which keeps the done item hidden.
        menu.findItem(R.id.done).isVisible = viewModel.hasChanges.value == true
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the edited shift under the same key that onCreate reads back on recreation.
        outState.putParcelable("shift", viewModel.currentShift)
        super.onSaveInstanceState(outState)
    }

    companion object {
        fun createIntent(
            context: Context,
            shift: Shift,
            layoutPosition: Int,
            showAddToTemplate: Boolean,
            trigger: Trigger?,
        ) = Intent(context, ShiftActivity::class.java).apply {
            putExtra("shift", shift)
            putExtra("layoutPosition", layoutPosition)
            putExtra("show_add_to_template", showAddToTemplate)
            // The extra is put only when trigger is non-null; otherwise the activity reads a null
            // trigger and onCreate opens no editor.
            trigger?.also { putExtra("ext_shift_edit_trigger", it) }
        }

        /**
         * Always passes a null trigger, so a screen started this way opens with no editor shown,
         * and from.context!! requires the fragment to be attached.
         */
        fun startForResult(
            from: Fragment,
            layoutPosition: Int,
            shift: Shift,
            requestCode: Int,
            showAddToTemplate: Boolean,
        ) =
            from.startActivityForResult(
                createIntent(
                    context = from.context!!,
                    shift = shift,
                    layoutPosition = layoutPosition,
                    showAddToTemplate = showAddToTemplate,
                    trigger = null,
                ),
                requestCode,
            )
    }
}
