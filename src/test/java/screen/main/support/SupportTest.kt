/*
 * Follows the drawer's support entry from the main screen to its SupportFragment, taps each of its
 * actions and checks the intent that action starts, then reads the version footer. Intents come
 * from Robolectric's shadow of the main activity and are flattened into one string of action, URI
 * and subject before they are compared.
 */
package screen.main.support

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingActivity

@RunWith(RobolectricTestRunner::class)
class SupportTest {
    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun theDrawersSupportEntryOpensTheSupportScreenWhoseActionsSendTheirIntents() {
        screen.open()
        screen.drawer(R.id.menuSupport)
        val support = screen.waitFor { screen.main.supportFragmentManager.fragments.singleOrNull { it is SupportFragment } }.requireView()
        // Emptying the queue of started activities here means each tap's nextStartedActivity is
        // the intent that tap started, not one left over from opening the screen.
        shadowOf(screen.main).clearNextStartedActivities()
        fun tap(id: Int): Intent {
            support.findViewById<View>(id)!!.performClick()
            // An intent that carries another under EXTRA_INTENT, as a chooser does, is checked by
            // that inner intent; any other intent is checked as it is.
            return screen.waitFor { shadowOf(screen.main).nextStartedActivity }.let { it.getParcelableExtra(Intent.EXTRA_INTENT) ?: it }
        }
        fun Intent.said() = "$action ${data?.scheme}:${data?.schemeSpecificPart} ${getStringExtra(Intent.EXTRA_SUBJECT) ?: ""}".trim()
        assertEquals("android.intent.action.VIEW market://details?id=${screen.app.packageName}", tap(R.id.google_play).said())
        assertEquals(OnboardingActivity::class.java.name, tap(R.id.watch_tutorial).component!!.className)
        assertEquals("android.intent.action.SENDTO mailto:support@rotaplanner.example ${screen.app.getString(R.string.app_name)}", tap(R.id.email).said())
        assertEquals("android.intent.action.VIEW https://savelife.in.ua/en/", tap(R.id.defending).said())
        assertEquals("android.intent.action.VIEW tg://resolve?domain=rotaplanner", tap(R.id.tg).said())
        assertEquals("android.intent.action.VIEW https://www.rotaplanner.example", tap(R.id.site).said())
        assertEquals(screen.app.getString(R.string.app_version, "1.26.4"), support.findViewById<TextView>(R.id.footer_text)!!.text.toString())
    }
}
