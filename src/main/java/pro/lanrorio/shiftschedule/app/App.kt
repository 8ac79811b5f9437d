/*
 * Configures process-wide services at startup. The base context is localized first, then onCreate
 * sets up Firebase App Check and the database cache, analytics, the injected initializers,
 * preference defaults, an Epoxy background thread and screen-time tracking. Injected fields are
 * Dagger Lazy wrappers that are first read only after super.onCreate() returns, and reading a
 * lateinit field before injection throws.
 */
package pro.lanrorio.shiftschedule.app

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import base.BaseApplication
import base.LoggingGuard
import com.airbnb.epoxy.EpoxyController
import com.google.firebase.database.FirebaseDatabase
import dagger.Lazy
import app.initializers.AppInitializers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.alarm.screen.AlarmActivity
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferenceHelper
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.utils.activities.SecondaryNoToolbarActivity
import app.screentime.ScreenTimeInitializer
import app.work.factory.MapWorkerFactory

open class App : BaseApplication(), Configuration.Provider {
    /**
     * Built anew on each read, resolving the injected worker factory at that moment, so
     * WorkManager creates workers through it.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory.get()).build()

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(AppPreferenceHelper.getLocalizedContext(context))
        androidx.multidex.MultiDex.install(this)
    }

    val appScope: CoroutineScope
        get() = appScopeLazy.get()

    /**
     * Dagger Lazy defers creating each dependency until its first get() and returns the same
     * instance after that.
     */
    @Inject lateinit var appPreferences: Lazy<AppPreferences>
    @Inject lateinit var initializers: Lazy<AppInitializers>
    @Inject lateinit var workerFactory: Lazy<MapWorkerFactory>
    @Inject lateinit var appScopeLazy: Lazy<CoroutineScope>
    @Inject lateinit var lazyDependency: Lazy<Logger>

    override fun onCreate() {
        // The restart helper process spawned by ProcessPhoenix skips all setup, including
        // super.onCreate().
        if (com.jakewharton.processphoenix.ProcessPhoenix.isPhoenixProcess(this)) return
        com.google.firebase.appcheck.FirebaseAppCheck.getInstance().installAppCheckProviderFactory(com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory.getInstance())
        val firebaseDatabase = FirebaseDatabase.getInstance()
        // Log level and persistence must be set before the database instance is used in any other
        // way, or Firebase throws.
        firebaseDatabase.setLogLevel(com.google.firebase.database.Logger.Level.INFO)
        // Persistence is enabled only once.
        if (LoggingGuard.enabled().compareAndSet(false, true)) {
            firebaseDatabase.setPersistenceEnabled(true)
        }
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        com.facebook.appevents.AppEventsLogger.activateApp(this)
        initializers.get().initializeAll(this)
        appScope.launch {
            // Mode 0 is MODE_PRIVATE, and with readAgain false the XML defaults are applied only
            // if they have not been applied to this file before.
            val preferences = appPreferences.get()
            // Apply the default preference values to the app's named preferences file.
            PreferenceManager.setDefaultValues(
                this@App,
                preferences.name,
                0,
                R.xml.app_preferences,
                false
            )
        }
        val epoxyHandlerThread = HandlerThread("epoxy")
        // The thread must be started before its looper is read, because the looper is null until
        // then.
        epoxyHandlerThread.start()
        val epoxyHandler = Handler(epoxyHandlerThread.looper)
        // Epoxy builds and diffs models on this background thread.
        EpoxyController.defaultDiffingHandler = epoxyHandler
        // Sharing one handler makes model building and diffing run one after another on the same
        // thread.
        EpoxyController.defaultModelBuildingHandler = epoxyHandler

        ScreenTimeInitializer.initialize(
            this,
            listOf(SecondaryNoToolbarActivity::class.java, pro.lanrorio.shiftschedule.alarm.screen.AlarmActivity::class.java)
        )
    }
}
