/*
 * Sign-in splash screen that reflects SplashViewModel state. Effects launch intents, the
 * signInCompleted flag toggles the coordinator and the progress bar, and errors show in a snackbar
 * whose dismissal finishes the activity. Activity results go to the view model, with default
 * handling passed in as a fallback. On each resume, a running alarm redirects to AlarmActivity.
 */
package pro.lanrorio.shiftschedule.screen.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import app.common.ext.observeFlowInActivity
import app.common.ext.observeLiveDataInActivity
import app.error.AppException
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import domain.observe.alarm.AlarmRunningChecker
import javax.inject.Inject
import logging.Logger
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.alarm.screen.AlarmActivity

class SingInActivity : SplashBaseActivity() {

    @Inject lateinit var alarmRunningChecker: AlarmRunningChecker

    val viewModel by viewModels<SplashViewModel>()

    companion object

    /**
     * Shared by every error snackbar, so any dismissal, by timeout or by swipe, closes the screen.
     */
    private val dismissCallback = object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            finish()
        }
    }

    private val errorObserver = Observer<AppException> { error ->
        showErrorSnackbar(error)
    }

    private fun showErrorSnackbar(error: AppException?) {
        val coordinator = findViewById<View>(R.id.coordinator)!!
        // Falls back to the generic error string when the error is null or gives no localized
        // message.
        val message = error?.getLocalizedMessage(this) ?: getString(R.string.error_general)
        Snackbar.make(coordinator, message, Snackbar.LENGTH_LONG).apply {
            addCallback(dismissCallback)
        }.show()
    }

    private fun handleUiEffect(uiEffect: UiEffect) {
        when (uiEffect) {
            is UiEffect.StartIntent -> launchIntent(uiEffect.intentWithCode)
        }
    }

    private fun updateLoading(loading: Boolean) {
        // The coordinator and the progress bar switch together: both are shown while loading and
        // both hidden otherwise.
        findViewById<View>(R.id.coordinator)!!.visibility = if (loading) View.VISIBLE else View.GONE
        findViewById<ContentLoadingProgressBar>(R.id.loading_view)!!.apply { if (loading) show() else hide() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.whenPlanted { d { "Sign In - onActivityResult" } }
        // super.onActivityResult runs only if the view model invokes this lambda.
        viewModel.processActivityResult(requestCode, resultCode, data) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Copies a launch URI into the EXT_START_DATA extra. This runs before super.onCreate, so
        // the extra is already present when the base class's onCreate runs.
        intent.data?.let {
            intent.putExtra("EXT_START_DATA", it)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preloader)

        observeFlowInActivity(viewModel.effectsFlow) { handleUiEffect(it) }
        observeLiveDataInActivity(viewModel.signInCompleted) { updateLoading(it) }
        viewModel.errorState.observe(this, errorObserver)
    }

    override fun onResume() {
        super.onResume()
        if (alarmRunningChecker.isRunning()) {
            startActivity(Intent(this, AlarmActivity::class.java))
            finish()
        }
    }

    fun launchIntent(pair: Pair<Intent, Int?>) {
        val (intent, requestCode) = pair
        // With a request code the activity waits for a result and stays open; without one it hands
        // off and finishes.
        if (requestCode != null) {
            startActivityForResult(intent, requestCode)
        } else {
            startActivity(intent)
            finish()
        }
    }
}
