/*
 * Starts each Robolectric test's app as if in a new process. TestApp and PlainTestApp both call
 * startProcess before their own onCreate. startProcess runs Firebase's init provider, rebuilds the
 * process lifecycle, remakes each listed DataStore delegate on the new app and empties the store's
 * test products. TestApp also cancels the previous test app's scope first and, after App.onCreate,
 * sets up a test WorkManager on the app's own configuration.
 */
package pro.lanrorio.shiftschedule.app

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.testing.WorkManagerTestInitHelper.ExecutorsMode
import com.android.billingclient.api.BillingClient
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.cancel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * App as Android starts it: in a process of its own, whose manifest providers are made before the
 * application's onCreate. Robolectric runs the app of every test in one process and makes no providers,
 * so each test's app (robolectric.properties) first starts such a process: nothing that an earlier test
 * left is seen, even where that test failed.
 */
class TestApp : App() {
    override fun onCreate() {
        // The coroutines of the earlier test's app (cloud listeners, syncers) end with it.
        earlier?.appScope?.cancel()
        // The companion outlives each app object, so the next test's app can still reach this one
        // and cancel its scope.
        earlier = this
        // Runs before super.onCreate, so App's initializers meet this app's Firebase, lifecycle
        // and stores, not the earlier app's.
        startProcess(this)
        super.onCreate()
        // WorkManager keeps its instance in the process; this app gets its own, on its configuration.
        WorkManagerTestInitHelper.initializeTestWorkManager(this, workManagerConfiguration, ExecutorsMode.PRESERVE_EXECUTORS)
    }

    private companion object {
        /**
         * Shared by every test in the one process; it is null only before the first TestApp
         * starts.
         */
        var earlier: App? = null
    }
}

/** A plain application, for tests of one part that App's initializers would run beside; in a process of its own too. */
class PlainTestApp : Application() {
    override fun onCreate() {
        // Same reset as for TestApp, but with no earlier scope to cancel and no WorkManager to set
        // up.
        startProcess(this)
        super.onCreate()
    }
}

/** What a process holds once: the DataStore of each file (made by the first app that asks), in these files' delegates. */
private val dataStoreHolders = listOf(
    "pro.lanrorio.shiftschedule.data.LocalUserDataStoreKt",
    "pro.lanrorio.shiftschedule.repository.preferences.CommonPreferencesKtKt",
    "pro.lanrorio.shiftschedule.repository.compareprefs.ComparePrefsKt",
    "pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsStore",
    "app.promo.storage.PromoEventDataStores",
)

private fun startProcess(app: Application) {
    // Firebase's init provider: the default FirebaseApp, and with it the database and the account, are this app's.
    FirebaseInitProvider().attachInfo(app, null)
    // What androidx.startup's provider does: the process lifecycle counts this app's activities. It is a new
    // lifecycle, as in a new process: what the earlier app ran in the old one's scope (the alarm and user
    // syncers, which would hand on its broadcasts and writes to this app) ends with it.
    val owner = ProcessLifecycleOwner.get()
    // The old scope is cancelled before its registry is replaced; otherwise coroutines launched in
    // it would keep running under the new lifecycle.
    owner.lifecycle.coroutineScope.cancel()
    // The registry field is private, so reflection swaps in a fresh LifecycleRegistry for the same
    // owner.
    ProcessLifecycleOwner::class.java.getDeclaredField("registry").apply { isAccessible = true }.set(owner, LifecycleRegistry(owner))
    // Sets the counters and flags to a new owner's values: no activity started or resumed, and
    // pause and stop already sent.
    mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (field, value) ->
        ProcessLifecycleOwner::class.java.getDeclaredField(field).apply { isAccessible = true }.set(owner, value)
    }
    // The init function is internal, so its JVM name carries the module suffix that Kotlin adds to
    // internal members.
    ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)
    // Each delegate's DataStore is made afresh on this app's file, at once: a cancelled coroutine of the earlier
    // app that asks next gets this one, not one of its own on the earlier app's file, which is open already.
    for (holder in dataStoreHolders) {
        val type = Class.forName(holder)
        @Suppress("UNCHECKED_CAST")
        val properties = type.getDeclaredField("\$\$delegatedProperties").apply { isAccessible = true }.get(null) as Array<KProperty<*>>
        type.declaredFields.filter { it.name.endsWith("\$delegate") }.forEach { field ->
            @Suppress("UNCHECKED_CAST")
            val delegate = field.apply { isAccessible = true }.get(null) as ReadOnlyProperty<Context, *>
            // Holding the delegate's own lock means no other thread sees it between clearing
            // INSTANCE and making the new store.
            val lock = delegate.javaClass.getDeclaredField("lock").apply { isAccessible = true }.get(delegate)
            synchronized(lock) {
                delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
                // getValue with this app makes the DataStore at once, on this app's file.
                delegate.getValue(app, properties.single { "${it.name}\$delegate" == field.name })
            }
        }
    }
    // The store's products and purchases, which only a test sets.
    listOf("inapp", "subs").forEach {
        // Empty lists for both product types, so no test sees products or purchases that an
        // earlier test set.
        BillingClient.setTestProducts(it, emptyList())
        BillingClient.setTestPurchases(it, emptyList())
    }
}
