/*
 * Shows a pager of week pages for the compared schedules and hands user actions to
 * CompareSchedulesViewModel, which answers through LiveData streams. The state stream switches
 * between an empty placeholder and the pager. The teamSelection, deletedPosition and finishEvent
 * streams open the team dialog, move to a page, or open the date picker. The today and select-date
 * menu actions both end in scrollToJulianDay, which asks the adapter for the page to show.
 */
package app.compare

import analytics2.Analytics
import analytics2.fragmentName
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.core.os.bundleOf
import app.common.ext.clickView
import app.common.ext.observeLiveDataInFragment
import app.common.ext.onMenuItemClick
import app.common2.DateUtils2.todayJulian
import app.common2.DateUtils2.ymdToJulian
import app.schedule.dialogs.DialogFactory
import app.ui2.tintMenuIcons
import base.BaseFragment
import binding.PagerBinding
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import dagger.Lazy
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import schedule.team.dialog.ScheduleTeamDialogFragment
import java.util.Calendar

class CompareScheduleFragment : BaseFragment(), ScheduleTeamDialogFragment.ScheduleTeamListener {
    val viewModel by viewModels<CompareSchedulesViewModel>()
    private lateinit var weekAdapter: WeekPagerAdapter
    private var _binding: PagerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    val binding get() = _binding!!

    /**
     * Read in onViewCreated, so it must be assigned before the view is created or a lateinit error
     * is thrown.
     */
    lateinit var prefs: AppPreferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pages start on the week start that the day names above them follow.
        val today = Calendar.getInstance().apply { firstDayOfWeek = prefs.firstDayOfWeek }
        weekAdapter = WeekPagerAdapter(this, today)
        binding.daysOfWeekView.setStartOfWeek(prefs.firstDayOfWeek)

        setupPager()

        observeLiveDataInFragment(viewModel.getLiveState()) { renderState(it) }
        observeLiveDataInFragment(viewModel.teamSelection) { showTeamDialog(it) }
        observeLiveDataInFragment(viewModel.deletedPosition) { position ->
            scrollToPage(position)
        }
        // The date picker opens only from this observer. The select-date menu handler talks to the
        // view model and does not open the picker itself.
        observeLiveDataInFragment(viewModel.finishEvent) { showDatePicker(it) }
    }

    private fun showDatePicker(unit: Unit) = DialogFactory.newDatePickerDialog(
        requireContext(),
        callback = ::onDateSelected
    ).show(parentFragmentManager, "Select Date")

    /**
     * The month goes to ymdToJulian exactly as the picker reports it.
     */
    private fun onDateSelected(dialog: DatePickerDialog, year: Int, month: Int, day: Int) {
        scrollToJulianDay(ymdToJulian(year, month, day))
    }

    private fun setupPager() {
        binding.viewPager.adapter = weekAdapter
        // Starts in the middle of the adapter's range, for example page 500 of 1000, so the user
        // can swipe about as far back as forward. Passing false skips the animation.
        binding.viewPager.setCurrentItem(binding.viewPager.adapter!!.itemCount / 2, false)
        // Keeps one neighbouring page on each side built ahead of a swipe.
        binding.viewPager.offscreenPageLimit = 1
        binding.indicator.setViewPager(binding.viewPager)

        binding.fab.isVisible = true
        binding.fab.clickView(viewLifecycleOwner.lifecycleScope, 400L) {
            onFabClicked()
        }
    }

    private fun onFabClicked() {
        viewModel.clearSelection()
    }

    private fun renderState(state: CompareSchedulesViewState) {
        // A null size leaves the layout as it is, and only the progress bar changes. With size 0
        // the placeholder shows and the pager hides. With size 2 the pager and FAB both show. From
        // size 4 up the FAB hides.
        state.size?.let { size ->
            binding.viewPager.isUserInputEnabled = size > 0
            binding.iconView.isGone = size > 0
            binding.titleText.isGone = size > 0
            binding.viewPager.isGone = size <= 0
            binding.fab.isVisible = size < 4 && binding.viewPager.adapter != null
        }
        binding.progressBar.setProgressVisible(state.loading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not called.
        setHasOptionsMenu(true)
        requireActivity().setTitle(R.string.compare_toolbar_title)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.compare_schedules_menu, menu)
        tintMenuIcons(menu)
        menu.onMenuItemClick(lifecycleScope, id = R.id.menu_select_date, ::onSelectDateClicked)
            .onMenuItemClick(lifecycleScope, id = R.id.menu_show_today, ::onTodayClicked)
    }

    private fun onTodayClicked(menuItem: MenuItem) {
        scrollToJulianDay(todayJulian())
        analytics.trackItem(fragmentName(), "Compare Schedule - go to today")
    }

    private fun scrollToJulianDay(julianDay: Int) {
        // The target page depends on both the requested day and the page shown now.
        val newPosition = weekAdapter.positionForJulianDay(julianDay, binding.viewPager.currentItem)
        // Scrolls with animation, unlike the first jump in setupPager.
        binding.viewPager.setCurrentItem(newPosition)
    }

    private fun onSelectDateClicked(menuItem: MenuItem) {
        viewModel.consumeFinishEvent()
        analytics.trackItem(fragmentName(), "Compare Schedule - select date")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view, so binding throws from here on.
        _binding = null
    }

    /**
     * Any of the three values may be null and is stored in the arguments as given.
     */
    private fun showTeamDialog(selection: Triple<String?, String?, Int?>) =
        ScheduleTeamDialogFragment().apply {
            arguments = bundleOf(
                "scheduleId" to selection.first,
                "teamName" to selection.second,
                "position" to selection.third
            )
        }.show(childFragmentManager, "ScheduleTeamDialog")

    private fun scrollToPage(page: Int) {
        binding.viewPager.setCurrentItem(page)
    }

    /**
     * The dialog's choice goes straight to the view model. The screen then changes only through
     * the observers set up in onViewCreated.
     */
    override fun onScheduleTeamSelected(scheduleId: String, teamName: String, position: Int) {
        viewModel.selectScheduleTeam(scheduleId, teamName, position)
    }
}
