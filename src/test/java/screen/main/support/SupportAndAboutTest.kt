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
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.utils.fragments.AboutFragment

@RunWith(RobolectricTestRunner::class)
class SupportAndAboutTest {

    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun theDrawersSupportEntryOpensAboutWithTheAppsNameAndVersion() {
        screen.open()
        screen.drawer(R.id.menuSupport)
        val about = screen.waitFor { screen.main.supportFragmentManager.fragments.singleOrNull() as? AboutFragment }
        assertEquals(screen.app.getString(R.string.app_name), about.requireView().findViewById<TextView>(R.id.app_name)!!.text.toString())
        assertEquals(screen.app.getString(R.string.version, "1.6.4027"), about.requireView().findViewById<TextView>(R.id.version)!!.text.toString())
    }

    @Test
    fun eachSupportActionSendsItsIntent() {
        screen.open()
        val host = screen.launch<SecondaryActivity>(Intent(screen.app, SecondaryActivity::class.java)
            .putExtra("fragment_class", SupportFragment::class.java.name))
        val support = host.supportFragmentManager.fragments.single { it is SupportFragment }.requireView()
        fun tap(id: Int): Intent {
            support.findViewById<View>(id)!!.performClick()
            return screen.waitFor { shadowOf(host).nextStartedActivity }.let { it.getParcelableExtra(Intent.EXTRA_INTENT) ?: it }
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
