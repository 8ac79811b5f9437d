/*
 * Shows the alarms list and a toolbar switch that turns alarms on or off, and connects both to
 * AlarmsViewModel. onActivityCreated gets the view model and applies its schedule changes to the
 * adapter. It also sends adapter clicks back to the model. The options menu reads the model's
 * enabled flag to set the switch and reports later toggles to the model, so it depends on model
 * and adapter already being set in onActivityCreated. Turning the switch on also asks for
 * permission to read external storage. Every subscription is handed to the base class through add
 * or addDisposable.
 */
package pro.lanrorio.shiftschedule.screen.main.alarms

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.gun0912.tedpermission.rx2.TedRx2Permission
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import javax.inject.Inject
import pro.lanrorio.shiftschedule.MyLifecycleFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.changes.Added
import pro.lanrorio.shiftschedule.changes.Change
import pro.lanrorio.shiftschedule.changes.Changed
import pro.lanrorio.shiftschedule.changes.Removed
import pro.lanrorio.shiftschedule.data.Schedule
import pro.lanrorio.shiftschedule.system.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences
import pro.lanrorio.shiftschedule.system.preferences.CommonPreferences
import pro.lanrorio.shiftschedule.util.extensions.applySchedulers
import pro.lanrorio.shiftschedule.util.extensions.logDebug
import pro.lanrorio.shiftschedule.util.extensions.logError

class AlarmsFragment : MyLifecycleFragment() {

	@Inject
	lateinit var alarmPreferences: AlarmPreferences

	@Inject
	lateinit var commonPreferences: CommonPreferences

	@Inject
	lateinit var appPreferences: AppPreferences

	lateinit var model: AlarmsViewModel

	lateinit var adapter: AlarmsAdapter


	companion object Factory {

		fun newInstance(): AlarmsFragment = AlarmsFragment()
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// The view model is looked up through the base class's factory, so it survives
		// configuration changes.
		model = ViewModelProviders.of(this, factory).get(AlarmsViewModel::class.java)

		model.alarmEnabled().observe(this, Observer {
			this@AlarmsFragment.logDebug("enabled: $it")
		})

		model.scheduleChanges().observe(this, Observer {
			// Each value emitted here is itself a stream, and each one gets its own subscription.
			// Every Change it carries is applied to the adapter, and errors are only logged.
			this@AlarmsFragment.add(it!!.applySchedulers().subscribe({ updateAdapter(it) }, { this@AlarmsFragment.logError(it) }))
		})

		this.activity?.setTitle(R.string.nav_alarms)

		// The adapter gets the alarm preferences, so a call to notifyDataSetChanged redraws its
		// rows from the current settings.
		adapter = AlarmsAdapter(alarmPreferences)
		val recyclerView = view!!.findViewById<RecyclerView>(ViewIds.recyclerView)
		recyclerView.adapter = adapter

		val clicks = adapter.clicks()
		// Clicks are forwarded to the consumer from the model's handleClick for as long as the
		// base class keeps the disposable.
		val disposable = clicks.subscribe(model.handleClick())
		add(disposable)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setHasOptionsMenu(true)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

		inflater.inflate(R.menu.nav_alarms, menu)
		val alarmEnabledItem = menu.findItem(R.id.alarmEnabled)

		// Get the switch widget in the item
		val alarmEnabledSwitch = alarmEnabledItem.actionView.findViewById<SwitchCompat>(ViewIds.switchOn)
		// The model's enabled value must already be set at this point, because the switch starts
		// from it.
		alarmEnabledSwitch.isChecked = model.alarmEnabled().value!!

		// skipInitialValue stops the switch's current state from being sent straight back to the
		// model. Each real toggle first redraws the rows and, only when switched on, asks for
		// storage permission.
		val disposable = RxCompoundButton.checkedChanges(alarmEnabledSwitch)
				.skipInitialValue()
				.doOnNext { adapter.notifyDataSetChanged() }
				.doOnNext { if (it) triggerStoragePermission() }
				.subscribe(model.enableAlarm())
		addDisposable(disposable)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Does nothing; the base implementation is not called
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_nav_alarm, container, false)
		return view
	}


	override fun onDestroyView() {
		super.onDestroyView()
	}

	private fun triggerStoragePermission() {
		val rxPermissions = TedRx2Permission.with(context)
		// When access is refused and Android says a rationale should be shown, the chain below is
		// built from the storage-permission title and message strings and shown. If it is refused
		// without a rationale, nothing happens.
		val disposable = rxPermissions
				.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
				.request()
				.subscribe { result ->
					if (!result.isGranted) {
						val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)
						if (showRationale) {
							e.a.a.f_2.d_2(context!!)
									.i(R.string.ask_storage_permissions_title)
									.a(R.string.ask_storage_permissions_message)
									.h(android.R.string.ok).a()
									.show()
						}
					}
				}

		this.addDisposable(disposable)
	}

	/**
	 * Added appends the item. Changed replaces the item whose id matches. Removed drops the item
	 * with the given id.
	 */
	private fun updateAdapter(state: Change<Schedule>) {
		when (state) {
			is Added -> adapter.add(state.value)
			is Changed -> adapter.update(state.value) { old, updated -> old.id == updated.id }
			is Removed -> adapter.remove(state.id) { item, id -> item.id == id }
		}
	}
}
