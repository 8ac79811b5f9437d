/*
 * Hosts a step-by-step schedule editor: a non-swipeable ViewPager walks the user through pages,
 * with prev/next/done buttons, a context-dependent add button and the title kept in step with the
 * current page. The schedule comes from the launching Intent or from saved state, is handed to
 * ScheduleEditorViewModel, and is written back to saved state on rotation. Pressing done asks the
 * view model to save, and the activity watches saveState: Loading shows a progress bar and Content
 * returns the schedule id to the caller and finishes. View-model messages appear as snackbars
 * whose Undo restores the schedule.
 */
package pro.lanrorio.shiftschedule.screen.editor

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import analytics2.Analytics
import analytics2.ScheduleEvent
import analytics2.fragmentName
import androidx.core.os.bundleOf
import app.common.ext.hide
import app.common.ext.makeInvisible
import app.common.ext.show
import app.common.ext.throttledClicks
import app.schedule.dialogs.DialogFactory
import binding.MainLayoutBinding
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.utils.interfaces.Addable
import app.common2.UiState

@AndroidEntryPoint
class ScheduleEditorActivity: BaseEditorActivity() {

    /**
     * Created in initViews, so it must not be read before onCreate has called that method.
     */
    lateinit var adapter: EditorPagerAdapter

    private val viewModel: ScheduleEditorViewModel by viewModels()

    lateinit var binding: MainLayoutBinding

    @Inject lateinit var analyticsProvider: Provider<Analytics>
    /**
     * The Provider is resolved on first use, so no Analytics instance is obtained until a page is
     * tracked or done is pressed.
     */
    private val analyticsTracker by lazy { analyticsProvider.get() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing behind the system bars means handleInsets must pad the toolbar, the pages and
        // the FAB itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = MainLayoutBinding.inflate(layoutInflater)
        binding.root.apply {
            setContentView(this)
        }
        setupToolbar()

        // Must run before the restore below, since updateNavButtons dereferences the pager adapter
        // that initViews installs.
        initViews()

        // A fresh launch reads the "args" bundle written by toArgs; a recreation reads the bundle
        // from onSaveInstanceState. If neither yields a Schedule, an empty Schedule() is used.
        val schedule = if (savedInstanceState == null) {
            intent.getBundleExtra("args")?.let {
                if (Build.VERSION.SDK_INT >= 33) it.getParcelable("schedule", Schedule::class.java)
                else it.getParcelable<Parcelable>("schedule") as? Schedule
            }
        } else {
            (if (Build.VERSION.SDK_INT >= 33) savedInstanceState.getParcelable("schedule", Schedule::class.java)
            else savedInstanceState.getParcelable<Parcelable>("schedule") as? Schedule)?.also {
                // The page index is restored only when the saved schedule was found; otherwise the
                // pager stays on page 0.
                binding.viewPager.currentItem = savedInstanceState.getInt("curr_item")
                updateNavButtons(binding.viewPager.currentItem)
            }
        } ?: Schedule()

        observeSchedule(schedule)
        observeMessages()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up arrow therefore behaves like Back, stepping one page back instead of leaving
            // directly.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Paired with the "schedule" and "curr_item" reads in onCreate; the keys must match.
        outState.putParcelable("schedule", viewModel.schedule.value)
        outState.putInt("curr_item", binding.viewPager.currentItem)
        super.onSaveInstanceState(outState)
    }


    override fun onBackPressed() {
        // On page 2 Back goes to page 1, and only on page 0 can it leave the activity.
        if (binding.viewPager.currentItem > 0)
            binding.viewPager.currentItem -= 1
        else {
            // First page - ask before leaving the activity
            DialogFactory.showUnsavedChangesDialog(
                this,
                { super.onBackPressed() },
                { }
            )
        }
    }

    private fun initViews() {
        adapter = EditorPagerAdapter(supportFragmentManager)
        with(binding.viewPager) {
            adapter = this@ScheduleEditorActivity.adapter
            // With swiping off, pages change only via the prev/next buttons and Back.
            swipeEnabled = false
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = onPageSelectedInternal(position)
            })
        }

        // The page listener does not fire for the page shown at start, so the buttons and title
        // are set here by hand.
        updateNavButtons(binding.viewPager.currentItem)
        updateTitle(binding.viewPager.currentItem)

        with(binding.addButton) {
            this.throttledClicks()
                .onEach {
                    // Only pages whose fragment implements Addable react to the FAB; instantiateItem
                    // gives the fragment on screen, where getItem would build a new one.
                    if (hasAddableFragment(binding.viewPager.currentItem))
                        (adapter.instantiateItem(binding.viewPager, binding.viewPager.currentItem) as Addable).add()
                }
                .launchIn(lifecycleScope)
        }

        with(binding.prev) {
            this.throttledClicks()
                .onEach {
                    // The prev button is hidden on page 0 (see updateNavButtons), so this does not
                    // go below 0 in normal use.
                    binding.viewPager.currentItem = binding.viewPager.currentItem - 1
                }
                .launchIn(lifecycleScope)
        }
        with(binding.next) {
            this.throttledClicks()
                .onEach {
                    binding.viewPager.currentItem = binding.viewPager.currentItem + 1
                }
                .launchIn(lifecycleScope)
        }
        with(binding.done) {
            this.throttledClicks()
                .onEach {
                    analyticsTracker.track(ScheduleEvent.SchedDoneEvent)
                    // Disabled before saving so repeated taps cannot start another save; a Content
                    // state then finishes the activity. A blank name is refused without a save, so
                    // the button stays enabled for a corrected one.
                    binding.done.isEnabled = viewModel.isNameBlank.value == true
                    viewModel.saveSchedule()
                }
                .launchIn(lifecycleScope)
        }
    }

    /**
     * Pages 0 to 2 show the add button and later pages hide it; translationY is reset so the
     * button is not left shifted.
     */
    private fun updateFab(currentPosition: Int) {
        when (currentPosition) {
            0, 1, 2 -> binding.addButton.show()
            else -> binding.addButton.makeInvisible()
        }
        binding.addButton.translationY = 0f
    }

    private fun updateFabText(currentPosition: Int) {
        // For example, position 1 shows the add_job text and position 3 clears the text to "".
        val fabStringId = when (currentPosition) {
            0 -> R.string.add_shift
            1 -> R.string.add_job
            2 -> R.string.profile
            else -> null
        }

        if (fabStringId != null) binding.addButton.setText(fabStringId)
        else binding.addButton.text = ""
    }

    private fun updateNavButtons(pos: Int) {
        with(binding.prev) {
            if (pos != 0) show() else hide()
        }

        // With a four-page adapter, position 3 hides next and shows done, and positions 0 to 2
        // show next instead.
        if (pos == binding.viewPager.adapter!!.count - 1) {
            binding.next.hide()
            binding.done.show()
        } else {
            binding.next.show()
            binding.done.hide()
        }
    }

    private fun updateTitle(pos: Int) {
        title = adapter.buildPageTitle(this, pos)
    }

    /**
     * Single fan-out point for a page change; every per-page UI piece is refreshed from the new
     * position.
     */
    private fun onPageSelectedInternal(pos: Int) {
        trackPageView(pos)
        updateTitle(pos)
        updateFab(pos)
        updateFabText(pos)
        updateNavButtons(pos)
    }


    private fun hasAddableFragment(pos: Int): Boolean {
        // Only the fragment's type is tested here; the instance is not the one shown on screen.
        return adapter.getItem(pos) is Addable
    }


    private fun observeSchedule(schedule: Schedule) {
        // The schedule is set before observing, so a later save works on this schedule.
        viewModel.setSchedule(schedule)
        viewModel.saveState.observe(this) {
            // States other than Content and Loading are ignored, so nothing in this observer
            // reacts to them.
            if (it is UiState.Content) {
                finishWithSchedule()
            } else if (it is UiState.Loading) {
                showProgress()
            }
        }
    }

    private fun observeMessages() {
        viewModel.messagesEvent.observe(
            this
        ) { message ->
            showSnackbarUndo(message)
        }
    }

    private fun showSnackbarUndo(text: String) {
        // Anchored to the add button so the snackbar appears above it rather than covering it.
        Snackbar.make(binding.root, text, Snackbar.LENGTH_SHORT)
            .setAction("Undo") { view -> viewModel.restoreSchedule() }
            .setAnchorView(binding.addButton)
            .show()
    }

    private fun finishWithSchedule() {
        val resultIntent = Intent()
        resultIntent.putExtra(
            "scheduleId",
            viewModel.schedule.value!!.id
        )
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun showProgress() {
        val progressBar = findViewById<ProgressBar>(R.id.mainProgress)
        // The safe call leaves the screen unchanged if the layout has no mainProgress view.
        progressBar?.show()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

       ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            handleInsets(v, insets)
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    private fun handleInsets(v: View, windowInsets: WindowInsetsCompat)
            : WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        // Keep the FAB and the pages clear of the system bars
        (binding.addButton.layoutParams as ViewGroup.MarginLayoutParams)
            .apply {
                // The margin adds both indents, truncated to whole pixels, to the nav-bar height;
                // with indents of 16 and 8 px and a 48 px bar it is 72 px.
                bottomMargin =
                    (resources.getDimension(R.dimen.indent_regular)
                            + resources.getDimension(R.dimen.indent_small)).toInt() + insets.bottom
                binding.container.setPadding(0, 0, 0, insets.bottom)
                binding.addButton.layoutParams = this
            }

        // The toolbar is padded by the status-bar height so its content sits below the bar.
        binding.toolbar.setPadding(
            0,
            windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
            0,
            0
        )
        binding.container.setPadding(0,0,0,insets.bottom)

        // CONSUMED stops the insets from reaching child views, so only the padding and margin set
        // here apply.
        return WindowInsetsCompat.CONSUMED
    }


    private fun trackPageView(pos: Int) {
        // Pages with no fragment name are not reported as screens.
        adapter.getItem(pos)?.fragmentName()?.let {
            analyticsTracker.trackScreen(it)
        }
    }

    companion object {

        private fun toArgs(schedule: Schedule): Bundle {
            // The "schedule" key is the one onCreate reads from the "args" extra.
            return bundleOf("schedule" to schedule)
        }

        fun start(from: Activity, schedule: Schedule, requestCode: Int? = null) {
            Intent(from, ScheduleEditorActivity::class.java).let { intent ->
                val scheduleArgs = toArgs(schedule = schedule)

                intent.putExtra("args", scheduleArgs)

                // Without a request code the editor is started without a result, so the returned
                // scheduleId is not delivered.
                requestCode?.let {
                    from.startActivityForResult(intent, requestCode)
                } ?: from.startActivity(intent)
            }
        }

        fun startFromFragment(from: Fragment, schedule: Schedule, requestCode: Int) {
            Intent(from.requireContext(), ScheduleEditorActivity::class.java).let { intent ->
                val scheduleArgs = toArgs(schedule = schedule)

                intent.putExtra("args", scheduleArgs)
                // Always started for a result through the fragment, so the scheduleId reaches that
                // fragment's result callback.
                from.startActivityForResult(intent, requestCode)
            }
        }
    }
}
