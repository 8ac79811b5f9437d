/*
 * Shows the compared schedules as swipeable week pages in a ViewPager2, with a page indicator, a
 * floating add button and an optional watch-ad panel. Control flows one way: clicks, menu items
 * and page changes go to the view model, and the view model's streams decide what the views show
 * and which dialogs or pages open. The order of setup matters: prefs must be assigned before
 * onViewCreated runs. The adapter is then built before setupPager attaches it. While no adapter is
 * attached, the schedule-list observer keeps the add button hidden.
 */
package pro.lanrorio.shiftschedule.screen.main.compare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_compare_schedule.*
import pro.lanrorio.shiftschedule.MyLifecycleFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.shift.dialogs.createDatePicker
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences
import pro.lanrorio.shiftschedule.util.toDateNumber
import pro.lanrorio.shiftschedule.util.ext.bindMenuItem
import androidx.core.os.bundleOf
import pro.lanrorio.shiftschedule.util.ext.observeLifecycle
import pro.lanrorio.shiftschedule.util.ext.setDebouncedClick
import pro.lanrorio.shiftschedule.utils.fragments.dialogs.team.ScheduleTeamDialog

class CompareScheduleFragment : MyLifecycleFragment(), ScheduleTeamDialog.OnScheduleTeamSelectedListener {

    /**
     * onViewCreated reads firstDayOfWeek from this, so accessing it before assignment makes the
     * lateinit throw.
     */
    lateinit var prefs: AppPreferences
    lateinit var weekAdapter: WeekAdapter

    val model: CompareSchedulesViewModel by viewModels { viewModelFactory }

    fun setupPager() {
        pager.adapter = weekAdapter
        // Opens on the middle page so the user can swipe both ways; with 1000 items the start
        // would be page 500, by integer division.
        pager.setCurrentItem(pager.adapter!!.itemCount / 2, false)
        // Keeps one already-built page on each side of the current one.
        pager.offscreenPageLimit = 1
        indicator.setViewPager(pager)
        // Registered after the initial jump, so only later page changes, including those from
        // pageRequest, reach the model.
        pager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                model.onPageSelected(position)
            }
        })
        fab.isVisible = true
        // The returned subscription goes to addDisposable.
        addDisposable(fab.setDebouncedClick(400L) { model.onFabClick() })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.compare_schedules_menu, menu)
        menu.bindMenuItem(this, R.id.comp_select_date, "Compare Schedule - select date") { model.onSelectDateClicked() }
        menu.bindMenuItem(this, R.id.comp_go_to_today, "Compare Schedule - go to today") { model.onGoToTodayClicked() }
    }

    fun hideWatchAdViews() {
        progress.isVisible = false
        watchAdLayout.isVisible = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty list hides the pager, stops swiping and shows the placeholder image and text
        // instead. The add button hides at four schedules or more, so three still show it but four
        // do not. It also hides while no adapter is attached.
        observeLifecycle(model.scheduleList) { scheduleData ->
            pager.isUserInputEnabled = scheduleData.isNotEmpty()
            backgroundImage.isGone = scheduleData.isNotEmpty()
            text.isGone = scheduleData.isNotEmpty()
            pager.isVisible = scheduleData.isNotEmpty()
            fab.isGone = scheduleData.size >= 4 || pager.adapter == null
            // Rebinds the week pages so they draw the new schedule list.
            pager.adapter?.notifyDataSetChanged()
        }

        // The chosen team comes back through onScheduleTeamSelected, which passes the same
        // position on to the model.
        observeLifecycle(model.dialogRequest) { (scheduleId, teamName, position) ->
            ScheduleTeamDialog().apply {
                arguments = bundleOf("scheduleId" to scheduleId, "teamName" to teamName, "position" to position)
            }.show(childFragmentManager, "ScheduleTeamDialog")
        }

        observeLifecycle(model.pageRequest) {
            // Setting the page also fires onPageSelected, which reports the new position to the
            // model.
            pager.currentItem = it
        }

        observeLifecycle(model.datePickRequest) {
            createDatePicker(context, onDateSet = { _, year, month, day ->
                model.onDateSelected(toDateNumber(year, month, day))
            }).show(childFragmentManager, "Select Date")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true)
        activity!!.setTitle(R.string.nav_compare)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_compare_schedule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val calendar = Calendar.getInstance()

        // Must run before setupPager, which attaches this adapter and reads its itemCount.
        weekAdapter = WeekAdapter(this, calendar)

        watchAd.setOnClickListener { model.onWatchAdClicked(activity!!) }
        // Aligns the weekday header with the user's chosen first day of the week.
        daysOfWeek.setStartOfWeek(prefs.firstDayOfWeek)
        setupPager()

        observeLifecycle(model.watchAdAvailable) {
            when (it) {
                // When an ad is available, the watch-ad button is shown. Otherwise the ad views are
                // hidden.
                true -> watchAdLayout.isVisible = true
                false -> hideWatchAdViews()
            }
        }

        observeLifecycle(model.adLoading) {
            // The spinner follows the loading flag, and watchAdLayout is hidden while it is
            // shown; once loaded, watchAdAvailable decides whether the button shows.
            if (it) watchAdLayout.isVisible = false
            progress.isVisible = it
        }
    }

    /**
     * Forwards the dialog's result unchanged to the view model.
     */
    override fun onScheduleTeamSelected(scheduleId: String, teamName: String, position: Int) {
        model.selectScheduleTeam(scheduleId, teamName, position)
    }
}
