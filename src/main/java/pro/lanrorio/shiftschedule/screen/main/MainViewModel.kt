/*
 * Acts as the state holder for the main screen: it exposes user, schedule, status, badge and
 * loading streams and turns startup checks and menu or intent input into one-shot MainScreenEvent
 * effects. Effects go through submitUiEffect into UiEffects, and effects is their single outlet.
 * At construction, init decides between showing the calendar at once and waiting for a startup ad,
 * based on the paid plan and AdsChecker. It also starts purchase, review, sync and
 * alarm-permission observers. The two Job fields are shared with those observers, so
 * alarm-permission results and a paid plan can cancel ad work.
 */
package pro.lanrorio.shiftschedule.screen.main

import ads.AdsCheckResult
import ads.AdsChecker
import ads.ConsentResult
import ads.ConsentStatus
import ads.ObserveAdsInteractor
import ads.ProcessDialogConsentResultInteractor
import domain.observe.alarm.AlarmPermissionBlock
import domain.observe.alarm.ObserveAlarmPermissions
import domain.observe.alarm.ObserveAlarmRunningState
import analytics2.Analytics
import analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import domain.alarm.ObserveAppStatus
import com.firebase.ui.auth.AuthUI
import dagger.Lazy
import debuglog.DebugLog
import startup.UriBundleConverter
import app.error.AppException
import app.error.toAppException
import app.common.ext.setLiveValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.ui2.SingleLiveEvent
import logging.Logger
import navigation.toMainScreenEvent
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.UserWithEmail
import pro.lanrorio.shiftschedule.data.toUserWithEmail
import pro.lanrorio.shiftschedule.data.appstate.AppStatusItem
import pro.lanrorio.shiftschedule.data.appstate.AppStatusViewState
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.repository.preferences.FlagPreferences
import pro.lanrorio.shiftschedule.repository.user.UserRepository
import app.purchase.ObserveAndProcessPurchases
import purchase.ObserveDiscount
import app.review.AppReviewInteractor
import app.schedule.selection.ScheduleSelection
import app.syrinix.Syncer
import app.uimessage.Loader
import app.uimessage.UiEffects

class MainViewModel(
    scheduleSelection: ScheduleSelection,
    syrinix: Lazy<Set<@JvmSuppressWildcards Syncer>>,
    val anonymous: String,
    val signInString: String,
    private val authManager: Lazy<AuthManager>,
    private val userRepository: Lazy<UserRepository>,
    internal val commonPreferences: Lazy<FlagPreferences>,
    private val billingRepository: Lazy<BillingRepository>,
    private val adsChecker: Lazy<AdsChecker>,
    private val logger: Lazy<Logger>,
    private val appReviewInteractor: Lazy<AppReviewInteractor>,
    internal val appPreferences: Lazy<AppPreferences>,
    private val observeAndProcessPurchases: Lazy<ObserveAndProcessPurchases>,
    private val observeAdsInteractor: Lazy<ObserveAdsInteractor>,
    private val analytics: Lazy<Analytics>,
    private val observeAppStatus: ObserveAppStatus,
    private val observeDiscount: ObserveDiscount,
    private val processLifecycle: Lifecycle,
    internal val deepLinkProcessor: UriBundleConverter,
    private val processDialogConsentResultInteractor: ProcessDialogConsentResultInteractor,
    private val observeAlarmRunningState: ObserveAlarmRunningState,
    private val observeAlarmPermissions: ObserveAlarmPermissions
) : ViewModel() {

    /**
     * Child job that waits for the startup ad; cancelling it still runs its completion handler, so
     * the calendar is shown anyway.
     */
    private var adsJob: Job? = null
    /**
     * Collection of ads shown after the calendar; set by showCalendarAndListenFurtherAds and
     * cancelled once a paid plan is seen.
     */
    private var calendarAdsJob: Job? = null
    private val loader: Loader by lazy { Loader(viewModelScope, logger.get()) }

    val loading: Flow<Boolean> by lazy { loader.loading }

    /**
     * Repeated user values are dropped before conversion, so observers see each distinct user
     * once; anonymous and signInString are passed unchanged to toUserWithEmail.
     */
    val user: LiveData<UserWithEmail> by lazy {
        authManager.get().user
            .distinctUntilChanged()
            .map { user -> user.toUserWithEmail(anonymous, signInString) }
            .asLiveData()
    }

    /**
     * The status request is submitted only when a collector starts. Sharing stops when no one
     * subscribes, and a new subscriber submits again. Until items arrive, the value is an empty
     * AppStatusViewState().
     */
    val appStatusState: StateFlow<AppStatusViewState> by lazy {
        observeAppStatus.observe()
            .map { items -> AppStatusViewState(items) }
            .onStart { observeAppStatus.submit(ObserveAppStatus.Params()) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), AppStatusViewState())
    }

    val selectionLiveData: LiveData<Pair<Schedule, String>> =
        scheduleSelection.selection.distinctUntilChanged().asLiveData()

    private val introNeededFlow: LiveData<Unit> by lazy { SingleLiveEvent<Unit>() }

    val signInError: MutableLiveData<AppException> by lazy { SingleLiveEvent<AppException>() }

    val shareSignal: SingleLiveEvent<Unit> by lazy { SingleLiveEvent<Unit>() }

    private val actions: MutableSharedFlow<MainAction> by lazy { MutableSharedFlow() }

    private val effectChannel: UiEffects<MainScreenEvent> by lazy { UiEffects(viewModelScope) }

    val effects: Flow<MainScreenEvent> by lazy { effectChannel.effects }

    private val proStatusFlow: Flow<Boolean> by lazy {
        paidPlanFlow.map { plan -> plan.isNotEmpty() }
    }

    /**
     * Built eagerly, which relies on the lazy proStatusFlow declared above. True only without a
     * paid plan and when at least one stored flag is still false. For example, nonProShown=true,
     * localShown=false, hasPro=false gives true; any hasPro=true gives false.
     */
    val nonProShown: LiveData<Boolean> = combine(
        commonPreferences.get().storageNonProShown(),
        commonPreferences.get().storageLocalShown(),
        proStatusFlow
    ) { nonProShown, localShown, hasPro ->
        !hasPro && (!nonProShown || !localShown)
    }.asLiveData(viewModelScope.coroutineContext)

    /**
     * The observe stream starts with an empty string, so the badge has a value before the discount
     * lookup that submit starts returns.
     */
    val discountBadge: LiveData<String> = observeDiscount.observe()
        .onStart {
            observeDiscount.submit(Unit)
            emit("")
        }
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * Each new collector submits its own running-state request when it starts collecting.
     */
    val alarmRunning: Flow<Boolean> = observeAlarmRunningState.observe()
        .onStart { observeAlarmRunningState.submit(ObserveAlarmRunningState.RunningParams(1000L)) }

    /**
     * MutableSharedFlow() with no replay or buffer: emit suspends until every current subscriber
     * takes the value, and with none it returns at once and the value is lost.
     */
    private val navigationSignal: MutableSharedFlow<Unit> by lazy { MutableSharedFlow() }

    private val _syncRunning: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    /**
     * Exposes the same MutableLiveData instance as _syncRunning, not a copy, so writes through
     * either name are seen by both.
     */
    val syncRunning: MutableLiveData<Boolean> by lazy { _syncRunning }

    val hasPaidPlanLiveData: LiveData<Boolean> by lazy {
        paidPlanFlow.map { plan -> plan.isNotEmpty() }.asLiveData()
    }

    // The badge is currently never shown.
    val discountBadgeFlow: LiveData<Boolean> by lazy {
        hasPaidPlanLiveData.map { false }
    }

    /**
     * A getter, so each read asks the repository for a fresh flow; a non-empty plan string counts
     * as having a paid plan in proStatusFlow and hasPaidPlanLiveData.
     */
    private val paidPlanFlow: Flow<String>
        get() = billingRepository.get().observePaidPlan()

    init {
        // Logging is skipped entirely, string included, when no DebugLog logger is registered.
        if (DebugLog.loggerCount() > 0) DebugLog.debug(null, "MainViewModel: ${this.hashCode()}")

        viewModelScope.launch {
            userRepository.get().updateLastOnlineTime()
        }
        // Purchases are collected only while the process lifecycle is at least STARTED. The
        // collector stops in the background and restarts on return, and the submit below starts
        // the processing.
        viewModelScope.launch {
            observeAndProcessPurchases.get().observe()
                .flowWithLifecycle(processLifecycle)
                .collect()
        }
        observeAndProcessPurchases.get().submit(Unit)
        viewModelScope.launch {
            val isIntroShown = commonPreferences.get().introShown()
            if (!isIntroShown) {
                submitUiEffect(MainScreenEvent.ShowIntro)
            }
        }
        // Startup routing. Every branch ends with a Calendar effect, immediately or after the
        // startup ad, and a permission check.
        viewModelScope.launch {
            // If the plan flow gives no value within 1000 ms, the user is treated as not paid and
            // the ads path is taken.
            val hasPro = withTimeoutOrNull(1_000) { proStatusFlow.first() } ?: false
            logger.get().log("has pro: $hasPro")
            if (hasPro) {
                submitUiEffect(MainScreenEvent.Calendar)
                checkAlarmPermissions()
                return@launch
            }
            logger.get().log("Start listening ads")
            // Only the first value of the ad check is used; any result other than Allowed skips
            // all ads for this start.
            if (adsChecker.get().canShowAds().first() != AdsCheckResult.Allowed) {
                logger.get().log("show calendar")
                submitUiEffect(MainScreenEvent.Calendar)
                checkAlarmPermissions()
                return@launch
            }
            logger.get().log("ads allowed")
            val canShowAds = adsChecker.get().canShowAdsOnStartup()
            if (canShowAds) {
                loader.onLoadingStarted()
                // Launched as a child, so the surrounding coroutine waits for it.
                // invokeOnCompletion fires on normal end, timeout or cancellation, clearing the
                // loader and moving on to the calendar.
                val job = launch {
                    startListeningStartupAd()
                }
                job.invokeOnCompletion {
                    loader.onLoadingFinished()
                    showCalendarAndListenFurtherAds()
                }
                adsJob = job
            } else {
                showCalendarAndListenFurtherAds()
            }
            // Runs right after the ad job is started, so a permission result can cancel that job
            // while the loader is still shown.
            checkAlarmPermissions()
        }
        viewModelScope.launch {
            // Each time the plan turns non-empty, the post-calendar ad collection is stopped.
            proStatusFlow.collect { hasPro ->
                if (hasPro) calendarAdsJob?.cancel()
            }
        }
        viewModelScope.launch {
            actions.collect { }
        }
        viewModelScope.launch {
            // Submits the review request when collection starts; each result goes to
            // ReviewDialogCollector, which gets this view model.
            appReviewInteractor.get().observe().onStart { appReviewInteractor.get().submit(Unit) }
                .collect(ReviewDialogCollector(this@MainViewModel))
        }
        // Each registered Syncer is started with both the process lifecycle and this scope.
        syrinix.get().forEach {
            it.launchInScope(processLifecycle, viewModelScope)
        }
        // Starts the collector that receives the results of every checkAlarmPermissions call.
        observeAlarmPermissions()
    }

    /**
     * Emits Calendar and then keeps turning every further ad from the interactor into a ShowAd
     * effect. The job is kept so a paid plan can stop it.
     */
    private fun showCalendarAndListenFurtherAds() {
        logger.get().info("showCalendarAndListenFurtherAds")
        submitUiEffect(MainScreenEvent.Calendar)
        calendarAdsJob = viewModelScope.launch {
            observeAdsInteractor.get().observe().onStart { observeAdsInteractor.get().submit(Unit) }.collect { ad ->
                submitUiEffect(MainScreenEvent.ShowAd(ad))
            }
        }
    }

    /**
     * Both navigate and submitUiEffect return at once; the effect is handed to UiEffects from a
     * launched coroutine.
     */
    private fun navigate(mainScreenEvent: MainScreenEvent) {
        viewModelScope.launch { submitUiEffect(mainScreenEvent) }
    }

    internal fun submitUiEffect(effect: MainScreenEvent) {
        viewModelScope.launch { effectChannel.submit(effect) }
    }

    /**
     * Only requests a check; the answer arrives through the flow collected in
     * observeAlarmPermissions.
     */
    private fun checkAlarmPermissions() {
        observeAlarmPermissions.submit(ObserveAlarmPermissions.PermissionParams())
    }

    /**
     * Any result, including null and NoSetExactAlarmAllowed, first cancels the startup ad job. Its
     * completion handler then hides the loader and shows the calendar before a permission dialog
     * effect, if any, is sent.
     */
    private fun observeAlarmPermissions() {
        observeAlarmPermissions.observe().onEach { permissions ->
            logger.get().info("alarmNoPermission: $permissions")
            adsJob?.cancel()
            when (permissions) {
                AlarmPermissionBlock.NoFullScreenIntentAllowed -> submitUiEffect(MainScreenEvent.ShowFullScreenIntentRequest)
                AlarmPermissionBlock.NoIgnoreBatteryAllowed -> submitUiEffect(MainScreenEvent.ShowBatteryOptimizationDialog)
                AlarmPermissionBlock.NoNotificationAllowed -> submitUiEffect(MainScreenEvent.ShowNotificationRequest)
                AlarmPermissionBlock.NoSetExactAlarmAllowed, null -> Unit
            }
        }.launchIn(viewModelScope)
    }

    private suspend fun startListeningStartupAd() {
        logger.get().info("Start listening startup ads")
        // Waits at most 4000 ms for the first ad after submitting the ad request. On timeout the
        // result is null, only a log line is written, and the calendar follows through the job's
        // completion handler.
        val ad = withTimeoutOrNull(4_000) {
            observeAdsInteractor.get().observe().onStart { observeAdsInteractor.get().submit(Unit) }.first()
        }
        when {
            ad != null -> {
                logger.get().log("Startup ad loaded, show it")
                submitUiEffect(MainScreenEvent.ShowAd(ad))
            }
            else -> logger.get().log("Startup ad was not loaded in particular time")
        }
    }

    /**
     * Returns true and emits ImportDialog only when a non-blank imported schedule name is stored.
     * Null, "" or "  " give false with no effect.
     */
    internal suspend fun checkImport(): Boolean {
        val importedScheduleName = commonPreferences.get().importedSchedule()
        return if (importedScheduleName != null && !importedScheduleName.isBlank()) {
            submitUiEffect(MainScreenEvent.ImportDialog)
            true
        } else {
            false
        }
    }

    fun onMenuItemSelected(menuItemId: Int) {
        navigate(menuItemToMenuEffect(menuItemId))
    }

    /**
     * Maps a menu resource id to its event; any id not listed, for example a newly added menu
     * item, yields InDev.
     */
    private fun menuItemToMenuEffect(menuItemId: Int): MainScreenEvent =
        when (menuItemId) {
            R.id.menuStatistic -> MainScreenEvent.Statistic
            R.id.menuAlarms -> MainScreenEvent.Alarms
            R.id.menuCompare -> MainScreenEvent.Compare
            R.id.nav_login -> MainScreenEvent.Login
            R.id.nav_logout -> MainScreenEvent.ConfirmSignOut
            R.id.menuAllSchedules -> MainScreenEvent.AllSchedules
            R.id.nav_calendar -> MainScreenEvent.Calendar
            R.id.menuMyShifts -> MainScreenEvent.CreateSchedule
            R.id.menuSettings -> MainScreenEvent.Settings
            R.id.menuSupport -> MainScreenEvent.Support
            R.id.menuStorageOptions -> MainScreenEvent.StorageOptions
            R.id.menuShareWithFriends -> MainScreenEvent.ShareWithFriends
            R.id.menuGetPro -> MainScreenEvent.GetPro
            else -> MainScreenEvent.InDev
        }

    fun onSignInRequested(context: Context) {
        // Silent sign-in with an empty provider list. The listener is registered without an
        // executor, so it runs on the main thread, where assigning signInError.value is allowed.
        AuthUI.getInstance().silentSignIn(context, emptyList()).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                analytics.get().track(AnalyticsEvent.Auth.SIGN_IN)
                submitUiEffect(MainScreenEvent.Login)
            } else {
                // A failed task with no exception is reported as UnknownError, so observers always
                // get a non-null AppException.
                signInError.value = (task.exception ?: UnknownError()).toAppException()
            }
        }
    }

    /**
     * The flag is written before the intro event fires, so anything reacting to the event reads
     * introShown as true.
     */
    fun introShown() {
        viewModelScope.launch {
            commonPreferences.get().setIntroShown(true)
            introNeededFlow.setLiveValue(Unit)
        }
    }

    fun onShareEvent() {
        logger.get().log("share event received")
        shareSignal.value = Unit
    }

    fun showAdRequested() {
        logger.get().log("showAdRequested()")
        // Emits on navigationSignal only when ads are currently allowed; otherwise the request is
        // dropped silently.
        viewModelScope.launch {
            if (adsChecker.get().canShowAds().first() != AdsCheckResult.Allowed) return@launch
            val sent = navigationSignal.emit(Unit)
            logger.get().log("showAdRequested(), sent: $sent")
        }
    }

    /**
     * The intent is processed by onIntentCoroutine in this scope, so the work ends when the view
     * model is cleared.
     */
    fun onNewIntent(intent: Intent) {
        viewModelScope.launch {
            onIntentCoroutine(intent, this@MainViewModel)
        }
    }

    /**
     * Extras that toMainScreenEvent cannot map to an event are ignored.
     */
    internal fun handleIntentExtras(extras: Bundle) {
        val effect = toMainScreenEvent(extras)
        if (effect != null) {
            submitUiEffect(effect)
        }
    }

    fun signOut() {
        // The loader brackets sign-out, so loading is true from the call until
        // authManager.signOut() returns.
        viewModelScope.launch {
            loader.onLoadingStarted()
            authManager.get().signOut()
            loader.onLoadingFinished()
        }
    }

    fun onLoginRequested() {
        submitUiEffect(MainScreenEvent.Login)
    }

    /**
     * Storage and sync status items open storage options; alarm time opens alarms; a missing
     * schedule opens schedule creation.
     */
    fun onAppStatusItemClicked(item: AppStatusItem) {
        when (item) {
            is AppStatusItem.BackupIsBeingCreated,
            is AppStatusItem.DataIsStoredLocally,
            is AppStatusItem.DataIsStoredLocallyAndToCloud,
            is AppStatusItem.DataSynchronized -> navigate(MainScreenEvent.StorageOptions)
            is AppStatusItem.NextAlarmTime -> navigate(MainScreenEvent.Alarms)
            is AppStatusItem.ScheduleIsNotCreated -> navigate(MainScreenEvent.CreateSchedule)
        }
    }

    fun userConsentResult(startConsentFlow: ConsentResult) {
        viewModelScope.launch {
            // Only ACTION_REQUIRED produces an effect (AdsNotAllowed); NO_ACTION_REQUIRED leaves
            // the screen as is.
            when (processDialogConsentResultInteractor.execute(startConsentFlow)) {
                ConsentStatus.ACTION_REQUIRED -> submitUiEffect(MainScreenEvent.AdsNotAllowed)
                ConsentStatus.NO_ACTION_REQUIRED -> Unit
            }
        }
    }

}
