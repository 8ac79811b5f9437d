package ads

import android.view.View
import androidx.preference.PreferenceManager
import logging.AppLogger
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver

@RunWith(RobolectricTestRunner::class)
class StartupAdTest {
    @get:Rule
    val screen = MainScreenDriver()

    init {
        // The start's steps are read from the app's debug log, which its start turns off as a release build's does.
        (screen.app.lazyDependency.get() as AppLogger).setDebugEnabled(true)
    }

    /** What the consent form stores once a user agrees: purposes 1 to 10 and Google (vendor 755). */
    private fun consentToAds() = PreferenceManager.getDefaultSharedPreferences(screen.app).edit()
        .putString("IABTCF_PurposeConsents", "1111111111")
        .putString("IABTCF_VendorConsents", "0".repeat(754) + "1")
        .apply()

    /**
     * Opens the main screen and follows it until the calendar shows; tells whether the screen waited
     * with its progress shown before that.
     */
    private fun startAndWaitForCalendar(): Boolean {
        screen.open(waitForCalendar = false)
        var waited = false
        screen.waitFor {
            val calendar = screen.main.supportFragmentManager.findFragmentByTag("Calendar") != null
            val progress = screen.main.findViewById<View>(R.id.progressView)!!.visibility == View.VISIBLE
            if (progress && !calendar) waited = true
            calendar && !progress
        }
        return waited
    }

    private fun logged(message: String) = ShadowLog.getLogs().any { it.msg == message }

    @Test
    fun aFreeUsersStartWaitsForAnAdAndGoesOnWhenNoneLoads() {
        consentToAds()
        assertTrue(startAndWaitForCalendar())
        assertTrue(logged("Start listening startup ads"))
        assertTrue(logged("Startup ad was not loaded in particular time"))
    }

    @Test
    fun aFreeUserWhoGaveNoConsentIsFoundWithoutItOnceTheFormIsDone() {
        startAndWaitForCalendar()
        screen.waitFor { logged("No user consent to show ads") }
    }

    @Test
    fun aProUsersStartAsksForNoAd() {
        // This user has no account: the plan on the device makes them Pro.
        screen.buyGoldPlan("GPA.0002", acknowledged = true)
        consentToAds()
        assertFalse(startAndWaitForCalendar())
        assertTrue(logged("has pro: true"))
        assertFalse(logged("Start listening startup ads"))
    }
}
