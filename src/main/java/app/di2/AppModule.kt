/*
 * Supplies app-wide objects: system services, library singletons, the process lifecycle, a fixed
 * list of path strings and a coroutine scope. Each method builds or looks up its result when
 * called, and the class holds no fields.
 */
package app.di2

import android.content.ContentResolver
import android.content.Context
import android.os.PowerManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.common2.AppDispatchers
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class AppModule {
    fun getAlarmPrefsName(): String = "AlarmPrefsName"
    fun getContentResolver2(context: Context): ContentResolver = context.contentResolver

    /**
     * The cast throws if the lookup returns null or another type.
     */
    fun getPowerManager(context: Context): PowerManager =
        context.getSystemService(Context.POWER_SERVICE) as PowerManager

    fun getRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    fun getCrashlytics(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    fun getProcessLifecycle(): Lifecycle = ProcessLifecycleOwner.get().lifecycle

    fun getApplicationContext( context: Context): Context = context

    fun getSyncPaths(): List<String> = listOf(
        "schedule/predefinedShifts",
        "billing/plans",
        "rewards",
        "billing/purchases"
    )

    fun getFirebaseAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Uncaught coroutine failures are only printed to standard output; the handler registers under
     * whatever key it is given.
     */
    class CoroutineErrorHandler(
        key: CoroutineContext.Key<*>
    ):
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            println("CoroutineExceptionHandler got $exception")
        }
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its siblings. Work runs on
     * the IO dispatcher, and the handler, keyed as CoroutineExceptionHandler.Key, receives
     * failures from launched coroutines.
     */
    fun createAppScope(
        appCoroutineDispatchers: AppDispatchers
    ): CoroutineScope = CoroutineScope(
        context =
            SupervisorJob() +
                    appCoroutineDispatchers.ioDispatcher +
                    CoroutineErrorHandler(CoroutineExceptionHandler.Key)
    )
}
