/*
 * Hosts the app's main screen: a navigation drawer, a toolbar with a Compose status strip, and a
 * fragment container whose content is swapped by tag. Drawer taps go to MainViewModel, and the
 * MainScreenEvent effects it emits are turned by handleUiEffect into fragment swaps, activity
 * launches, dialogs or system settings screens. onCreate collects the view model's LiveData and
 * flows to bind the signed-in user, the drawer badges, the loading spinner, share requests and a
 * running alarm. Several places check the "Calendar" fragment tag to keep the calendar menu item
 * checked and the toolbar and status strip hidden, and back presses return to the calendar before
 * the activity is left.
 */
package pro.lanrorio.shiftschedule.screen.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.navigation.NavigationView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ads.Ad
import analytics2.Analytics
import analytics.CommonEvents
import analytics2.ScheduleEvent
import analytics2.TemplateShowSource
import calendar2.CalendarFragment
import app.compare.CompareScheduleFragment
import compare.CompareAllSchedulesFragment
import ads.UserConsentRequester
import databinding.ActivityMainBinding
import extensions.collectEvents
import extensions.collectWhenCreated
import app.common.ext.collectInActivity
import extensions.displayMessage
import extensions.doOnDrawerClosed
import app.common.ext.loadImage
import extensions.openAlarmPermissionSettings
import extensions.openAppSettings
import app.common.ext.openNotificationSettings
import app.common.ext.openBatteryOptimizationSettings
import app.common.ext.openLink
import ads.compose.shareApp
import selretia.SelreTiaFragment
import app.logging.LocalAnalytics
import locals.LocalComposeEnvironment
import logging.Logger
import app.common2.SdkVersions
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.alarm.screen.AlarmActivity
import pro.lanrorio.shiftschedule.data.UserWithEmail
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState
import pro.lanrorio.shiftschedule.screen.main.statistic.StatisticFragment
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingActivity
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingPagerFragment
import pro.lanrorio.shiftschedule.screen.splash.SingInActivity
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.activities.SecondaryNoToolbarActivity
import pro.lanrorio.shiftschedule.utils.activities.ScreenName
import pro.lanrorio.shiftschedule.utils.activities.startCompose
import pro.lanrorio.shiftschedule.utils.activities.startCompose3
import pro.lanrorio.shiftschedule.utils.fragments.InDevelopmentFragment
import pro.lanrorio.shiftschedule.utils.custom.views.ConfirmSignOutView
import app.settings.AppPreferencesFragment
import screen.main.support.SupportFragment
import sharing.ShareScheduleFragment
import startup.StartupTasks
import schedulelist.ScheduleListFragment
import appstatus.AppStatusIndicator
import ui.theme.AppTheme

@AndroidEntryPoint
class MainActivity : MainActivityBase(),
    NavigationView.OnNavigationItemSelectedListener {

    companion object {
        /**
         * Builds the launch intent and copies every entry of params into its extras; a null bundle
         * gives an intent with no extras.
         */
        fun createIntent(context: Context, params: Bundle?): Intent {
            val intent = Intent(context, MainActivity::class.java)
            if (params != null) {
                intent.putExtras(params)
            }
            return intent
        }
    }

    @Inject
    lateinit var analyticsProvider: Provider<Analytics>
    /**
     * Lazy because field initializers run at construction, before Hilt has filled
     * analyticsProvider; reading it eagerly would touch an uninitialized lateinit.
     */
    private val analytics by lazy { analyticsProvider.get() }
    private val viewModel by viewModels<MainViewModel>()

    @Inject
    lateinit var logger: Provider<Logger>
    @Inject
    lateinit var lifecycleOwner: LifecycleOwner
    @Inject
    lateinit var userConsentRequester: UserConsentRequester

    private lateinit var binding: ActivityMainBinding
    private lateinit var toolbar: Toolbar
    private lateinit var progress: View

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity is started; the callback receives whether POST_NOTIFICATIONS was
     * granted.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onPermissionResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        // Registered before setContentView, so a Calendar fragment that is restored or attached
        // from here on still marks its menu item checked.
        registerFragmentListener()
        setContentView(binding.root)
        progress = findViewById(R.id.progressView)!!
        toolbar = findViewById(R.id.activityMainToolbar)!!
        setSupportActionBar(toolbar)
        setupNextAlarmContent(viewModel.appStatusState)
        StartupTasks.run(this)

        collectWhenCreated(
            viewModel.user.asFlow()
        ) {
            bindUser(it)
        }

        collectWhenCreated(
            viewModel.hasPaidPlanLiveData.asFlow()
        ) {
            // Only a true value hides the purchases item's action view; false leaves it untouched,
            // so this collector never shows it again once it is hidden.
            when(it) {
                true -> {
                    binding.navView.menu.findItem(R.id.nav_purchases).actionView?.visibility = View.GONE
                }
                else -> {}
            }
        }

        collectWhenCreated(
            viewModel.discountBadge.asFlow()
        ) {
            updateBadge(it)
        }

        collectWhenCreated(
            viewModel.signInError.asFlow()
        ) {
            // The error's message is asserted non-null, so an error without a message throws here.
            displayMessage(this, it.message!!)
        }

        collectInActivity(
            viewModel.effects
        ) {
            handleUiEffect(it)
        }

        collectInActivity(
            viewModel.loading
        ) { isLoading ->
            logger.get().verbose("loading: $isLoading")
            progress.visibility = if (isLoading)  View.VISIBLE else View.GONE
        }

        // On a fresh start the launch intent is forwarded once; after recreation it is skipped so
        // the same intent is not handled twice. Later intents arrive through onNewIntent.
        if (savedInstanceState == null) {
            viewModel.onNewIntent(intent)
        }

        collectWhenCreated(
            viewModel.shareSignal.asFlow()
        ) {
            shareEvent()
        }

        collectEvents(
            viewModel.alarmRunning
        ) {
            // A running alarm replaces this screen with AlarmActivity, and finish takes the main
            // screen off the task so back does not return to it.
            when (it) {
                true -> {
                    startActivity(Intent(this, AlarmActivity::class.java))
                    finish()
                }
                else -> {}
            }
        }

        setupDrawer()
    }

    private fun setupDrawer() {
        val toggle = ActionBarDrawerToggle(
            this, binding.drawerLayout, toolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        binding.drawerLayout.addDrawerListener(toggle)
        // syncState matches the drawer toggle icon to the drawer's current open or closed state,
        // including after recreation.
        toggle.syncState()
        binding.navView.setNavigationItemSelectedListener(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        val calendarFragment =
            supportFragmentManager.findFragmentByTag("Calendar")
        // If the Calendar fragment is present, its menu item is checked and the toolbar and status
        // strip stay hidden; any other content shows them again.
        when {
            calendarFragment != null -> {
                binding.navView.menu.findItem(R.id.nav_calendar).isChecked = true
                hideNextAlarm()
            }
            else -> showNextAlarm()
        }
    }

    private fun showCalendar() {
        binding.navView.menu.findItem(R.id.nav_calendar).isChecked = true
        showFragment(
            "Calendar",
            CalendarFragment.newInstance(),
            showAds = false
        )
        // The consent check runs each time the calendar is shown, and its result is passed to the
        // view model.
        startConsentFlow()
    }

    private fun registerFragmentListener() {
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment.tag == "Calendar") {
                binding.navView.menu.findItem(R.id.nav_calendar).isChecked = true
            }
        }
    }

    private fun hideNextAlarm() {
        supportActionBar?.hide()
        binding.appBarMain.nextAlarmLayout.visibility = View.GONE
    }

    private fun showNextAlarm() {
        supportActionBar?.show()
        binding.appBarMain.nextAlarmLayout.visibility = View.VISIBLE
    }

    fun closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    fun openDrawer() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        // A single back-stack entry is popped, so a screen pushed over the current content is
        // dropped before the new selection applies.
        if (backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        }
        val actionId = item.itemId
        closeDrawer()
        // the selection is handled once the drawer has finished closing
        binding.drawerLayout.doOnDrawerClosed {
            selectMenuItem(actionId)
        }
        // Returning true lets the NavigationView mark the tapped item as selected.
        return true
    }

    private fun selectMenuItem(actionId: Int) {
        viewModel.onMenuItemSelected(actionId)
    }

    private fun onPermissionResult(isGranted: Boolean) {
        // A denial on versions that have the runtime notification permission leads to the
        // explanation dialog; on older versions a result is ignored.
        if (!isGranted && SdkVersions.supportsNotificationPermission()) {
            showNotificationPermissionDialog()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            // 2002 is the request code used by openOnboardingScreen, so the intro is marked as
            // shown whatever the result code.
            2002 -> {
                viewModel.introShown()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first closes an open drawer, then pops a pushed fragment, then returns to the
        // calendar from any other top-level screen. Only with the calendar already showing does
        // the default handling run.
        when {
            binding.drawerLayout.isDrawerOpen(GravityCompat.START) -> closeDrawer()
            supportFragmentManager.backStackEntryCount > 0 -> supportFragmentManager.popBackStack()
            supportFragmentManager.findFragmentByTag(
                "Calendar"
            ) == null -> {
                binding.navView.menu.findItem(R.id.nav_calendar).isChecked = true
                showCalendar()
            }
            else -> super.onBackPressed()
        }
    }

    private fun setupNextAlarmContent(nextAlarm: StateFlow<AppStatusViewState>) {
        binding.appBarMain.nextAlarmLayout.setContent {
            // Collected against the activity lifecycle, so updates pause while the activity is not
            // at least started.
            val nextAlarmState = nextAlarm.collectAsStateWithLifecycle(lifecycle)
            AppTheme {
                // Supplies analytics and the compose environment to AppStatusIndicator and to
                // everything it composes.
                CompositionLocalProvider(
                    LocalAnalytics provides analytics,
                    LocalComposeEnvironment provides composeEnvironmentProvider.get()
                ) {
                    // Clicks pass the tapped status item to the view model.
                    AppStatusIndicator(
                        state = nextAlarmState.value,
                        onClick = { viewModel.onAppStatusItemClicked(it) }
                    )
                }
            }
        }
    }

    private fun requestNotificationPermission() {
        // Below the notification-permission version nothing happens. If the permission is already
        // granted the dialog is shown; otherwise the system request is launched and its answer
        // reaches onPermissionResult.
        if (SdkVersions.supportsNotificationPermission()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                == PermissionChecker.PERMISSION_GRANTED
            ) {
                showNotificationPermissionDialog()
            } else {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun hasNotificationPermission(): Boolean {
        // Returns shouldShowRequestPermissionRationale, which is true when the user has denied the
        // permission before and the system will still show its prompt again.
        return ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        )
    }

    private fun showNotificationPermissionDialog() {
        MaterialDialog(this).show {
            title(R.string.alarm_permissions_title)
            message(R.string.alarm_permissions_notification_message)
            // When the system can still prompt, OK launches the request again; otherwise OK opens
            // the app's notification settings and a second button opens alarm management.
            when (hasNotificationPermission()) {
                true -> {
                    positiveButton(R.string.general_ok) {
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
                else -> {
                    positiveButton(R.string.general_ok) {
                        openNotificationSettings(this@MainActivity)
                    }
                    neutralButton(R.string.general_manage) {
                        openAlarmManage()
                    }
                }
            }
        }
    }

    /**
     * Each MainScreenEvent maps to one action: a fragment swap in the container, a separate
     * activity, a dialog or a system settings screen. ShowAd, OpenUrl and RequestReview carry the
     * data their action needs.
     */
    private fun handleUiEffect(uiEffect: MainScreenEvent) {
        logger.get().debug("uiEffect -> $uiEffect")
        when (uiEffect) {
            MainScreenEvent.ConfirmSignOut -> {
                showSignOutDialog()
            }
            MainScreenEvent.CreateSchedule -> {
                openSideMenuScreen()
            }
            MainScreenEvent.Calendar -> {
                showCalendar()
            }
            MainScreenEvent.Alarms -> {
                openAlarmManage()
            }
            MainScreenEvent.Settings -> {
                openSettingsScreen()
            }
            MainScreenEvent.Statistic -> {
                openStatisticScreen()
            }
            MainScreenEvent.InDev -> {
                showInDevelopmentScreen()
            }
            MainScreenEvent.AllSchedules -> {
                SecondaryNoToolbarActivity.start(this, CompareAllSchedulesFragment::class.java.name)
            }
            MainScreenEvent.Login -> {
                openSignIn()
            }
            MainScreenEvent.GetPro -> {
                startCompose(
                    this,
                    ScreenName.PURCHASES
                )
            }
            MainScreenEvent.Support -> {
                openSupportScreen()
            }
            MainScreenEvent.Compare -> {
                openCompare()
            }
            MainScreenEvent.Onboarding -> {
                OnboardingActivity.start(this)
            }
            MainScreenEvent.ImportDialog -> {
                showSelreTiaDialog()
            }
            MainScreenEvent.ShowIntro -> {
                openOnboardingScreen()
            }
            is MainScreenEvent.ShowAd -> {
                showMessage(uiEffect.ad)
            }
            MainScreenEvent.AdsNotAllowed -> {
                // Showing the consent dialog suspends, so it runs in lifecycleScope and is
                // cancelled if the activity is destroyed.
                lifecycleScope.launch { userConsentRequester.showConsentDialog(this@MainActivity) }
            }
            MainScreenEvent.StorageOptions -> {
                openStorageOptions()
            }
            MainScreenEvent.ShareSchedule -> {
                shareSchedule()
            }
            MainScreenEvent.ShareWithFriends -> {
                shareApp(this)
            }
            is MainScreenEvent.OpenUrl -> {
                openLink(this, uiEffect.url)
            }
            is MainScreenEvent.RequestReview -> {
                // The review manager and review info arrive with the event, and the flow is
                // launched from this activity.
                uiEffect.manager.launchReviewFlow(this, uiEffect.reviewInfo)
            }
            MainScreenEvent.ShowNotificationRequest -> {
                requestNotificationPermission()
            }
            MainScreenEvent.ShowFullScreenIntentRequest -> {
                // Runs only on versions that have the alarm permission settings screen; older
                // versions ignore the event.
                if (SdkVersions.supportsAlarmPermissionSettings()) {
                    openAlarmPermissionSettings(this)
                }
            }
            MainScreenEvent.ShowBatteryOptimizationDialog -> {
                openBatteryOptimizationSettings(this)
            }
        }
    }

    private fun showMessage(ad: Ad) {
        ad.show(this)
    }

    private fun shareEvent() {
        logger.get().info("share event")
        lifecycleScope.launch {
            // Suspends until selectionLiveData holds a non-null value. The first component of that
            // value is the schedule. If the activity is destroyed first, lifecycleScope cancels
            // the wait and no dialog is shown.
            val (schedule) = viewModel.selectionLiveData.asFlow().filterNotNull().first()
            ShareScheduleFragment.newInstance(schedule.id)
                .show(supportFragmentManager, "ShareScheduleDialog")
        }
    }

    private fun updateBadge(badgeText: String) {
        val badge = binding.navView.menu.findItem(R.id.nav_notifications).actionView
        // An empty string hides the badge; any other text shows it with that label, for example
        // "3" makes the badge visible and reading 3. If the item has no action view, the safe
        // calls do nothing.
        when (badgeText.isEmpty()) {
            true -> {
                badge?.visibility = View.GONE
            }
            else -> {
                badge?.visibility = View.VISIBLE
                badge?.findViewById<TextView>(R.id.drawer_badge)?.text = badgeText
            }
        }
    }

    private fun bindUser(user: UserWithEmail) {
        binding.navView.getHeaderView(0).findViewById<TextView>(R.id.login_displayName)!!.text =
            user.displayName
        binding.navView.getHeaderView(0).findViewById<TextView>(R.id.login_email)!!.text =
            user.emailText
        val avatar = binding.navView.getHeaderView(0).findViewById<ImageView>(R.id.login_avatar)!!
        avatar.loadImage(user.avatarUri)
        // The header click starts login only for an anonymous user. A new listener replaces the
        // old one each time a user is bound.
        binding.navView.getHeaderView(0).setOnClickListener {
            when (user.isAnonymous) {
                true -> viewModel.onLoginRequested()
                else -> {}
            }
        }
        // Exactly one of login and logout is visible, chosen by isAnonymous.
        binding.navView.menu.findItem(R.id.nav_login).isVisible =
            user.isAnonymous
        binding.navView.menu.findItem(R.id.nav_logout).isVisible =
            !user.isAnonymous
    }

    private fun openSignIn() {
        val intent = Intent(this, SingInActivity::class.java)
        // SingInActivity gets EXT_LOGIN set to true, and finish closes this activity so it is not
        // left behind the sign-in screen.
        intent.putExtra("EXT_LOGIN", true)
        startActivity(intent)
        finish()
    }

    private fun showFragment(
        tag: String,
        fragment: Fragment,
        showAds: Boolean = false
    ) {
        // A fragment already present under the tag is left as it is, so selecting the current
        // screen again does nothing and requests no ad.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            if (showAds) {
                // An ad is requested only when the screen is actually being replaced. Settings and
                // Statistic pass true; Calendar, Compare, Support and the in-development screen do
                // not.
                viewModel.showAdRequested()
            }
            // replace removes whatever is in the container and is not added to the back stack, so
            // back goes through onBackPressed's calendar rule instead of restoring the previous
            // screen.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit()
            // Only the calendar hides the toolbar and status strip; every other screen shown here
            // brings them back.
            when (fragment) {
                is CalendarFragment -> {
                    hideNextAlarm()
                }
                else -> showNextAlarm()
            }
        }
    }

    private fun openSideMenuScreen() {
        analytics.track(
            ScheduleEvent.TemplateShownEvent(
                TemplateShowSource.side_menu
            )
        )
        // No branch in onActivityResult handles request code 2001, so its result goes only to the
        // base call.
        SecondaryActivity.start(
            this,
            ScheduleListFragment::class.java.name,
            requestCode = 2001
        )
    }

    private fun showInDevelopmentScreen() {
        showFragment(
            "In development",
            InDevelopmentFragment.newInstance()
        )
    }

    private fun openStorageOptions() {
        startCompose(
            this,
            ScreenName.STORAGE_OPTIONS
        )
    }

    private fun openSettingsScreen() {
        showFragment(
            "Settings",
            AppPreferencesFragment.newInstance(),
            true
        )
    }

    private fun openCompare() {
        showFragment(
            "Compare",
            CompareScheduleFragment(),
            false
        )
    }

    private fun openSupportScreen() {
        showFragment("Support", SupportFragment.newInstance())
    }

    private fun openStatisticScreen() {
        showFragment("Statistic", StatisticFragment.newInstance(), true)

    }

    private fun shareSchedule() {
        logger.get().info("share schedule")
        // The calendar is brought up before the view model is told about the share.
        showCalendar()
        viewModel.onShareEvent()
    }

    private fun showSignOutDialog() {
        @SuppressLint("InflateParams")
        val view = View.inflate(this, R.layout.confirm_sign_out, null) as ConfirmSignOutView
        // Name and email are copied from the drawer header, so the dialog shows what bindUser last
        // set.
        view.findViewById<TextView>(R.id.confirm_sign_out_title)!!.text =
            binding.navView.getHeaderView(0).findViewById<TextView>(R.id.login_displayName)!!.text
        view.findViewById<TextView>(R.id.confirm_sign_out_email)!!.text =
            binding.navView.getHeaderView(0).findViewById<TextView>(R.id.login_email)!!.text
        val dialog = MaterialDialog(
            this,
            ModalDialog
        ).title(
            R.string.general_sign_out
        ).customView(
            view = view,
            dialogWrapContent = false
        ).positiveButton(R.string.general_sign_out) {
            // The delete-data checkbox is read, and signOut is called in every case.
            when (it.getCustomView().findViewById<CheckBox>(R.id.confirm_sign_out_delete_data)!!.isChecked) {
                else -> viewModel.signOut()
            }
        }
        // The custom view reports whether its input is valid, and the positive button is enabled
        // or disabled to match.
        view.validationListener = { isEnable ->
            dialog.getActionButton(WhichButton.POSITIVE).isEnabled = isEnable
        }
        dialog.show()
    }

    private fun openOnboardingScreen() {
        val intent = Intent(this, SecondaryNoToolbarActivity::class.java)
        intent.putExtra(
            "fragment_class",
            OnboardingPagerFragment::class.java.name
        )
        // An empty args bundle is passed, and request code 2002 lets onActivityResult mark the
        // intro as shown when the screen returns.
        intent.putExtra(
            "args",
            Bundle.EMPTY
        )
        startActivityForResult(
            intent,
            2002
        )
    }

    private fun showSelreTiaDialog() {
        SelreTiaFragment()
            .show(
                supportFragmentManager,
                "Import Schedule"
            )
    }

    private fun openAlarmManage() {
        startCompose3(
            this,
            ScreenName.ALARM_MANAGE
        )
    }

    private fun startConsentFlow() {
        lifecycleScope.launch {
            logger.get().info("start consent flow")
            // Suspends while the consent dialog may be shown, then hands the resulting status to
            // the view model.
            val status = userConsentRequester.showConsentDialogIfRequired(this@MainActivity)
            viewModel.userConsentResult(status)
        }
    }

    private fun confirmAction() {
        // Shows a dialog whose single button opens this app's page in the system settings.
        MaterialDialog(this)
            .show {
                title(R.string.manage_actions_title)
                message(R.string.manage_actions_message)
                positiveButton(R.string.manage_actions_button) {
                    openAppSettings(this@MainActivity)
                }
            }
    }

}
