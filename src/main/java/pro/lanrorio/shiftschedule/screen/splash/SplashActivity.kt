/*
 * Shows a splash screen whose behaviour is driven by SplashViewModel: onCreate wires LiveData for
 * auth errors, navigation targets and progress visibility, and the activity only reacts to them.
 * Navigation arrives as an intent paired with an optional request code, and results of activities
 * started for a result go back to the view model in onActivityResult. An auth error shows a
 * snackbar whose Retry action hands control back to the view model, while dismissing it any other
 * way closes the screen.
 */
package pro.lanrorio.shiftschedule.screen.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import pro.lanrorio.shiftschedule.BaseActivity
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.errors.AppError
import pro.lanrorio.shiftschedule.utils.extensions.LiveDataObserver

class SplashActivity : BaseActivity() {

    companion object {

        /**
         * Extras are copied only when args is given, and the flags are assigned rather than added,
         * so FLAG_ACTIVITY_NEW_TASK is the only flag on the fresh intent.
         */
        fun launch(activity: Activity, args: Bundle? = null) {
            val intent = Intent(activity, SplashActivity::class.java)
            if (args != null) {
                intent.putExtras(args)
            }

            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            activity.startActivity(intent)
        }
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    lateinit var viewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // factory is injected before onCreate runs, or reading the lateinit property throws.
        viewModel = ViewModelProvider(this, factory).get(SplashViewModel::class.java)

        viewModel.authError().observe(this, authObserver)
        LiveDataObserver.observe(this, viewModel.navigation()) { pair ->
            val destination = pair.first
            val requestCode = pair.second

            // A non-null request code means a result is expected, so the splash stays open to
            // receive it in onActivityResult; with (intent, null) it starts the destination and
            // finishes, leaving itself off the back stack.
            if (requestCode != null) {
                startActivityForResult(destination, requestCode)
            } else {
                startActivity(destination)
                finish()
            }
        }

        LiveDataObserver.observe(this, viewModel.progressVisible()) { visible ->
            findViewById<ProgressBar>(ViewIds.progress).visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The view model falls back to the default handling when it does not consume the result
        viewModel.handleActivityResult(requestCode, resultCode, data) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Property initializers run at construction, so this observer already exists when onCreate
     * registers it.
     */
    private val authObserver = object : Observer<AppError?> {

        override fun onChanged(appError: AppError?) = showAuthError(appError)
    }

    // Closes the screen once the error snackbar goes away without a retry
    private val snackbarCallback = object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onDismissed(transitionObserver: Snackbar?, event: Int) {
            finish()
        }
    }

    private fun showAuthError(appError: AppError?) {
        val snackbar = Snackbar.make(
            findViewById<View>(R.id.root),
            appError?.message(this) ?: getString(R.string.error_auth_unknown),
            Snackbar.LENGTH_LONG
        ).apply {
            setAction(R.string.retry) {
                viewModel.retry()
                // Removing the callback before the snackbar dismisses itself for the action keeps
                // onDismissed from finishing the activity while the retry runs.
                removeCallback(snackbarCallback)
            }
            addCallback(snackbarCallback)
        }

        snackbar.show()
    }
}
