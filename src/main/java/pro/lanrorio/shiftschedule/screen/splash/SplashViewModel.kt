/*
 * Decides how the app starts, runs sign-in and then hands off to the main screen. On creation a
 * start-mode interactor picks one of three paths: a silent sign-in, the sign-in UI sent as an
 * intent effect, or the main activity right away. The host feeds sign-in results back through
 * processActivityResult. Those results, and the silent sign-in callback, lead into
 * startAppAfterLogin, which waits for a user from AuthManager, registers and syncs Firebase users,
 * and then emits the main-activity intent. Dependencies are resolved lazily through Providers, so
 * a start path only builds what it uses.
 */
package pro.lanrorio.shiftschedule.screen.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.debounce
import analytics.logEvent
import analytics2.AuthEvent
import app.common.ext.postLiveValue
import app.common.ext.setLiveValue
import app.common2.AppDispatchers
import app.error.AppException
import app.error.AuthErrorType
import app.uimessage.UiEffects
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import java.util.ArrayList
import javax.inject.Provider
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.StartMode
import pro.lanrorio.shiftschedule.data.User
import pro.lanrorio.shiftschedule.data.avatar
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsLocal
import pro.lanrorio.shiftschedule.repository.schedules.impl.local.RoomScheduleRepository
import pro.lanrorio.shiftschedule.repository.user.UserRepository
import pro.lanrorio.shiftschedule.screen.main.MainActivity
import startup.StartModeInteractor
import startup.UpdateUserFromLocalToRemote

class SplashViewModel(
    dispatchers: AppDispatchers,
    private val appContext: Context,
    private val state: SavedStateHandle,
    private val userRepositoryProvider: Provider<UserRepository>,
    private val authManagerProvider: Provider<AuthManager>,
    private val firebaseAnalyticsProvider: Provider<FirebaseAnalytics>,
    private val providersProvider: Provider<ArrayList<AuthUI.IdpConfig>>,
    private val authUIProvider: Provider<AuthUI>,
    private val startModeInteractorProvider: Provider<StartModeInteractor>,
    private val loggerProvider: Provider<Logger>,
    private val updateUserFromLocalToRemoteProvider: Provider<UpdateUserFromLocalToRemote>,
    private val scheduleRepoLocalProvider: Provider<RoomScheduleRepository>,
    private val predefinedShiftsLocalProvider: Provider<PredefinedShiftsLocal>,
    appCoroutineDispatchers: AppDispatchers,
) : ViewModel() {

    /**
     * Each Provider is called only on first access of its property, and the result is then cached
     * for the life of the view model.
     */
    private val userRepository by lazy { userRepositoryProvider.get() }
    private val authManager by lazy { authManagerProvider.get() }
    private val firebaseAnalytics by lazy { firebaseAnalyticsProvider.get() }
    private val providers by lazy { providersProvider.get() }
    private val authUi by lazy { authUIProvider.get() }
    private val startModeInteractor by lazy { startModeInteractorProvider.get() }
    private val logger by lazy { loggerProvider.get() }
    private val updateUserFromLocal by lazy { updateUserFromLocalToRemoteProvider.get() }
    private val scheduleRepoLocal by lazy { scheduleRepoLocalProvider.get() }
    private val predefinedShifts by lazy { predefinedShiftsLocalProvider.get() }

    /**
     * Exposed read-only and set to true only when the sign-in UI returns RESULT_OK.
     */
    val signInCompleted: LiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Holds an AppException only for NO_NETWORK or UNKNOWN_ERROR results from the sign-in UI.
     * Other error codes leave it untouched.
     */
    val errorState = MutableLiveData<AppException>()
    /**
     * One-shot UI effects go in through emitEffect and reach the host through effectsFlow, so the
     * view model never touches an Activity directly.
     */
    private val effects = UiEffects<UiEffect>(viewModelScope)
    val effectsFlow = effects.effects

    /**
     * Filled by prepareDataToMigrate before either sign-in path starts.
     */
    private var shifts: List<Shift>? = null
    private var schedules: List<Schedule>? = null

    /**
     * Lets startAppAfterLogin cancel an earlier collector, so at most one collection of the user
     * flow runs from it at a time.
     */
    private var startAppJob: Job? = null

    private val dispatchers = appCoroutineDispatchers

    init {
        // The start mode is read on the default dispatcher, and SavedStateHandle is wrapped so the
        // interactor can read the launch state.
        viewModelScope.launch(dispatchers.defaultDispatcher) {
            logger.info("get start mode")
            val startMode =
                startModeInteractor.execute(
                    StartModeInteractor.SavedStateHolder(state),
                )
            logger.info("start mode: $startMode")

            when (startMode) {
                StartMode.SignInSilently -> signInSilently()
                StartMode.Login -> login()
                is StartMode.PlainStart -> launchMainActivity()
            }
        }
    }

    /**
     * A missing display name becomes an empty string, so the User always has a non-null name.
     */
    private suspend fun addUserIfNotExists(firebaseUser: FirebaseUser) = withContext(dispatchers.defaultDispatcher) {
        logger.debug("addUserIfNotExists, uid: ${firebaseUser.uid}")
        val user = User(
            id = firebaseUser.uid,
            displayName = firebaseUser.displayName ?: "",
            avatar = firebaseUser.avatar
        )
        userRepository.addUserIfNotExists(user)
    }

    /**
     * Sign-in intent for FirebaseUI with the injected provider list, logo, theme and
     * privacy-policy link. Smart Lock credential saving is off and hints are on.
     */
    private fun buildSignInIntent(): Intent {
        return authUi.createSignInIntentBuilder()
            .setAvailableProviders(providers)
            .setIsSmartLockEnabled(false, true)
            .setLogo(R.drawable.ic_logo)
            .setTheme(R.style.SignInTheme)
            .setPrivacyPolicyUrl(appContext.getString(R.string.privacy_policy_and_tos_url))
            .build()
    }

    /**
     * Migration data is loaded before the intent goes out. The pair carries RC_SIGN_IN, so the
     * result comes back to processActivityResult under that code.
     */
    private suspend fun login() {
        prepareDataToMigrate()
        emitEffect(UiEffect.StartIntent(buildSignInIntent() to RC_SIGN_IN))
    }

    private fun launchMainActivity() {
        startMainActivity()
    }

    /**
     * On failure the app falls back to a local user. startAppAfterLogin is called at once in both
     * cases, but it only proceeds after the user flow emits a non-null value.
     */
    private fun onSilentSignInComplete(task: Task<*>) {
        val successful = task.isSuccessful
        logger.info("silentSignIn, successful: $successful")
        if (!successful) {
            viewModelScope.launch { authManager.useLocalUser() }
        }
        startAppAfterLogin()
    }

    private suspend fun prepareDataToMigrate() {
        shifts = predefinedShifts.getPredefinedShifts()
        // first() takes the current schedule list from the flow and stops collecting.
        schedules = scheduleRepoLocal.getSchedules().first()
    }

    /**
     * The response can be null. Analytics are then skipped, but sign-in still completes, and a
     * missing provider type is logged as "unknown".
     */
    private fun processSuccessfulResult(response: IdpResponse?) {
        if (response != null) {
            val provider = response.providerType ?: "unknown"
            trackLoginEvent(response.isNewUser, provider)
        }
        signInCompleted.postLiveValue(true)
        viewModelScope.launch { startAppAfterLogin() }
    }

    /**
     * FirebaseUI returns a null response when the user leaves the sign-in screen, and that case
     * falls back to silent sign-in.
     */
    private fun handleFailedResult(response: IdpResponse?) {
        if (response == null) {
            signInSilently()
            return
        }

        if (response.error?.errorCode == ErrorCodes.NO_NETWORK) {
            errorState.setLiveValue(AppException(AuthErrorType.AUTH_NO_NETWORK))
            return
        }

        if (response.error?.errorCode == ErrorCodes.UNKNOWN_ERROR) {
            errorState.setLiveValue(AppException(AuthErrorType.AUTH_UNKNOWN_ERROR))
        }
    }

    private fun emitEffect(effect: UiEffect) {
        effects.submit(effect)
    }

    /**
     * silentSignIn returns a Task whose completion listener continues the flow, whether it
     * succeeds or fails.
     */
    private fun signInSilently() {
        logger.info("signInSilently")

        viewModelScope.launch {
            prepareDataToMigrate()
            authUi.silentSignIn(appContext, providers).addOnCompleteListener { onSilentSignInComplete(it) }
        }
    }

    /**
     * The previous job is cancelled first. debounce(1000L) handles only a value that stays
     * unchanged for one second: if the flow emits user A and then user B 300 ms later, only B is
     * processed.
     */
    private fun startAppAfterLogin() {
        startAppJob?.cancel()
        startAppJob = viewModelScope.launch {
            authManager.user
                .filterNotNull()
                .debounce(1000L)
                .collect { user ->
                    logger.info("startAppAfterLogin, uid: ${user.uid}, isFirebaseUser: ${user.isFirebaseUser}")
                    // Local users skip registration and sync.
                    if (!user.isFirebaseUser) {
                        startMainActivity()
                    } else {
                        addUserIfNotExists(user as FirebaseUser)

                        logger.info("startAppAfterLogin, updateFromLocalToRemote")

                        // retry(3) allows up to four attempts in total. catch then logs and
                        // swallows the last failure, so the main activity still starts when the
                        // sync fails.
                        updateUserFromLocal
                            .executeAsFlow(Unit)
                            .onStart { logger.info("startAppAfterLogin, updateFromLocalToRemote started") }
                            .retry(3)
                            .catch { logger.info("startAppAfterLogin, updateFromLocalToRemote failed: $it") }
                            .collect { }

                        startMainActivity()
                    }
                }
        }
    }

    /**
     * The optional bundle is passed to MainActivity.createIntent. The launch link saved in state
     * under EXT_START_DATA becomes the intent data.
     */
    fun startMainActivity(bundle: Bundle? = null) {
        logger.info("startMainActivity, $bundle")
        // A null request code starts the activity without waiting for a result. The launcher's link
        // (EXT_START_DATA) goes on to the main screen, which resolves it.
        emitEffect(UiEffect.StartIntent(MainActivity.createIntent(appContext, bundle)
            .setData(state.get<Uri>("EXT_START_DATA")) to null))
    }

    /**
     * A new user is logged as a sign-up and a returning user as a login, both tagged with the
     * provider type.
     */
    private fun trackLoginEvent(newUser: Boolean, provider: String) {
        if (newUser) {
            firebaseAnalytics.logEvent(AuthEvent.SignUpEvent(method = provider))
        } else {
            firebaseAnalytics.logEvent(AuthEvent.LoginEvent(method = provider))
        }
    }

    /**
     * The host forwards its activity results here. Any request code other than RC_SIGN_IN goes
     * back to the host through superCall.
     */
    fun processActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        superCall: () -> Unit,
    ) {
        logger.verbose("processActivityResult, ${resultCode == Activity.RESULT_OK}")
        if (requestCode == RC_SIGN_IN) {
            // The response may be null, and both branches below accept null.
            val response = IdpResponse.fromResultIntent(data)
            if (resultCode == Activity.RESULT_OK) {
                processSuccessfulResult(response)
            } else {
                handleFailedResult(response)
            }
        } else {
            superCall()
        }
    }

    private companion object {
        // Request code of the sign-in intent.
        const val RC_SIGN_IN = 1000
    }
}
