/*
 * Drives the calendar until the app offers a promotion, and checks that the offered one opens once
 * and not again. setNightOn sets the Night template on some days and closes the selection, which
 * is when an offer is made. startedPromo drains the started-activity queue up to the first
 * PromoEventActivity intent. For a Pro user who has rated the app, the share promotion opens; its
 * button launches a chooser with the store link, marks the app as shared and finishes, and a later
 * selection offers nothing.
 */
package app.promotion

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.promotion.ui.PromoEventActivity
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import promotion.PromoEvent

// Promotions are one per process (PromoEventHelper and the promo screen's hooks are static), so this
// class gets a sandbox of its own, as a fresh process would.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.promotion"])
class PromoEventsTest {
    @get:Rule
    val screen = MainScreenDriver()
    /**
     * Preferences built on the app context, used to set appRated before the screen opens and to
     * read appShared after the share.
     */
    private val preferences = AppPreferences(screen.app, AlarmPreferences(screen.app, "AlarmPrefsName", logging.AppLogger()))

    /** Sets several days and leaves the selection: one of the moments at which the app offers a promotion. */
    private fun setNightOn(vararg days: Int) {
        // Long-press starts the selection on the first day; taps add the rest.
        screen.longPress(screen.cell(days.first()))
        days.drop(1).forEach { screen.tap(screen.cell(it)) }
        screen.tap(screen.button("N", "Night"))
        // The action mode's close button.
        screen.waitFor { screen.main.findViewById<View>(androidx.appcompat.R.id.action_mode_close_button) }.performClick()
    }

    /**
     * Each call consumes started intents up to a PromoEventActivity one, so any other activity
     * started before it is dropped from the queue; null means none was started.
     */
    private fun startedPromo(): Intent? = generateSequence { shadowOf(screen.app).nextStartedActivity }
        .firstOrNull { it.component?.className == PromoEventActivity::class.java.name }

    @Test
    fun aPromotionWhoseRuleIsMetOpensItsScreenOnceAndNotAgain() {
        // A Pro user who has rated the app: of the promotions, only sharing the app is left to offer.
        screen.buyGoldPlan("GPA.0003", acknowledged = true)
        preferences.appRated = true
        screen.open()
        setNightOn(screen.firstOfMonth + 1, screen.firstOfMonth + 2)
        val promo = screen.waitFor { startedPromo() }
        // The event extra names the offered promotion's class.
        assertEquals(PromoEvent.ShareAppEvent::class.java.name, promo.getStringExtra("event"))
        // The prompt's button pulses without end: frames then come only as the clock moves, not on each idle.
        ShadowChoreographer.setPaused(true)
        // The activity is built by hand from the captured intent, since the shadow only records
        // the start.
        val shown = Robolectric.buildActivity(PromoEventActivity::class.java, promo).setup()
        screen.waitFor { screen.app.getString(R.string.share_app_title) in screen.allTexts(shown.get()) }
        screen.tap(screen.button(screen.app.getString(R.string.share_app_action)))
        val share = screen.waitFor { shadowOf(shown.get()).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the sending intent in EXTRA_INTENT; its text must hold the store
        // listing of this package.
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, "https://play.google.com/store/apps/details?id=pro.lanrorio.shiftschedule" in text)
        assertTrue(shown.get().isFinishing)
        assertTrue(preferences.appShared)
        // Tearing the promo screen down before the next selection leaves only a new start to
        // detect.
        shown.pause().stop().destroy()
        // Another pair of days, again closing the selection, gives the app a second chance to
        // offer.
        setNightOn(screen.firstOfMonth + 4, screen.firstOfMonth + 5)
        // As long as the first one took to be offered, and more.
        screen.pump(50)
        assertEquals(null, startedPromo())
    }
}
