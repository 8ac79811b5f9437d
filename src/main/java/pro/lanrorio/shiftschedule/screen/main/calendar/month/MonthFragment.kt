/*
 * Shows one month of the shift schedule in a grid calendar view. Instances come from newInstance,
 * which stores the year and month as arguments. Those arguments set the Julian day of the grid's
 * first cell. Once the activity exists, the fragment wires preferences, backgrounds and click
 * handling into the grid, then observes MonthViewModel so cell data is pushed in whenever it
 * loads.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar.month

import android.os.Bundle
import android.util.MonthDisplayHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_month_schedule.*
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.analytics.ActionDispatcher
import pro.lanrorio.shiftschedule.analytics.AnalyticsScreen
import pro.lanrorio.shiftschedule.analytics.ClickType
import pro.lanrorio.shiftschedule.analytics.ItemEvent
import pro.lanrorio.shiftschedule.analytics.ScreenEvent
import pro.lanrorio.shiftschedule.screen.main.calendar.CalendarFragment
import pro.lanrorio.shiftschedule.screen.main.calendar.CalendarViewModel
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences
import pro.lanrorio.shiftschedule.system.preferences.CalendarPreferences
import pro.lanrorio.shiftschedule.common.DateUtils
import pro.lanrorio.shiftschedule.common.extensions.BundleBuilder
import pro.lanrorio.shiftschedule.common.extensions.DebugLog
import pro.lanrorio.shiftschedule.common.extensions.LiveDataObserver
import pro.lanrorio.shiftschedule.utils.custom.views.calendar.background.BackgroundFactory
import pro.lanrorio.shiftschedule.utils.custom.views.calendar.GridCalendar
import pro.lanrorio.shiftschedule.viewmodel.ViewModelFactory

class MonthFragment : DaggerFragment(), AnalyticsScreen {

	companion object {
		/**
		 * Use this rather than the constructor, since year and month are read back only from these
		 * argument keys.
		 */
		fun newInstance(year: Int, month: Int): MonthFragment =
				MonthFragment().apply {
					arguments = BundleBuilder.build("year" to year, "month" to month)
				}
	}

	/**
	 * Both models are scoped to this fragment and built by the injected factory, which must be set
	 * before first access.
	 */
	val calendarModel: CalendarViewModel by viewModels { factory }
	val viewModel: MonthViewModel by viewModels { factory }

	/**
	 * Throws if the fragment was created without arguments, for example not through newInstance.
	 */
	private val year: Int by lazy { arguments!!["year"] as Int }
	private val month: Int by lazy { arguments!!["month"] as Int }

	// Julian day shown in the first cell of the month grid
	val beginDate: Int by lazy {
		// The offset counts the leading cells before day 1 for the chosen first weekday, so if it
		// is 2 the grid starts two days before the 1st.
		val offset = MonthDisplayHelper(year, month, prefs.firstDayOfWeek).offset
		DateUtils.toJulianDay(year, month, 1) - offset
	}

	@Inject override lateinit var firebaseAnalytics: FirebaseAnalytics

	@Inject lateinit var calendarPreferences: CalendarPreferences
	@Inject lateinit var backgroundFactory: BackgroundFactory
	@Inject lateinit var factory: ViewModelFactory
	@Inject lateinit var prefs: AppPreferences

	/**
	 * Throws ClassCastException if this fragment is not hosted inside a CalendarFragment.
	 */
	private val calendarFragment: CalendarFragment get() = parentFragment as CalendarFragment

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
							  savedInstanceState: Bundle?) =
			inflater.inflate(R.layout.fragment_month_schedule, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The grid's starting day is set as soon as the view exists, ahead of the listeners and
		// data wired in onActivityCreated.
		calendarView.beginJulianDay = beginDate
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		calendarView.preferences = calendarPreferences
		calendarView.backgroundFactory = backgroundFactory
		calendarView.cellClickListener = calendarFragment::cellClicked
		// A long press logs a screen and an item analytics event, then forwards the cell position
		// to calendarModel.
		calendarView.cellLongClickListener = { position ->
			ActionDispatcher.dispatch(this, ScreenEvent.Click(ClickType.long_click))
			ActionDispatcher.dispatch(this, ItemEvent.Click(ClickType.long_click))

			calendarModel.onCellLongClick(position)
		}

		// The progress indicator stays visible while loading and is hidden when data arrives and
		// is handed to the grid.
		LiveDataObserver.observe(this, viewModel.viewState) { viewState ->
			viewState.handle(
					onLoading = {
						progress.visibility = View.VISIBLE
						DebugLog.log(this, "viewState: loading")
					},
					onSuccess = { data ->
						DebugLog.log(this, "viewState: data")
						progress.visibility = View.GONE
						calendarView.setCellData(data)
					})
		}
	}
}
