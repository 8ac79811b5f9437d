/*
 * Checks schedule sharing against the Firebase database. Sharing from the calendar menu writes the
 * schedule under its owner and sends a link. Opening that link as another user imports the
 * schedule. Failures show their message in the share or import dialog. The helpers read cloud
 * paths by blocking on a snapshot, find the latest MaterialDialog through ShadowDialog and press
 * its positive button. The application's started-activity queue is emptied before a confirm, so
 * sent() returns the intent that the confirm started.
 */
package sharing

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import app.common2.DateUtils2
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import dbutil.awaitSnapshot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.LocalUserDataStore
import pro.lanrorio.shiftschedule.screen.main.MainActivity
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.screen.splash.SingInActivity

@RunWith(RobolectricTestRunner::class)
class SharingTest {
    @get:Rule
    val screen = MainScreenDriver()
    private val cloud = FirebaseDatabase.getInstance().reference

    /**
     * Blocks the test thread until the snapshot arrives; a path with nothing stored gives a null
     * value, which the anonymous test checks for "owners".
     */
    private fun cloud(path: String) = runBlocking { cloud.child(path).awaitSnapshot().value }

    /**
     * The cast throws if no dialog has shown yet or if the latest dialog is of another kind.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /** The message that the share or import dialog shows in place of its content, once it shows this one. */
    private fun assertError(message: Int) =
        screen.waitFor { assertEquals(screen.app.getString(message), dialog().findViewById<TextView>(R.id.error)!!.text.toString()) }

    /** The confirm button of the dialog that shows. */
    private fun confirm() {
        // takeIf gives null while the dialog is not yet showing, so the positive button is pressed
        // only on a dialog that is up.
        screen.waitFor { dialog().takeIf { it.isShowing } }.getActionButton(WhichButton.POSITIVE).performClick()
        screen.pump()
    }

    /** The calendar's "more" menu, its Share entry and the share dialog's confirm. */
    private fun share() {
        screen.menuEntry(R.string.share)
        // Emptying the queue after the menu opens but before the confirm leaves only intents that
        // the confirm starts for sent() to read.
        shadowOf(screen.app).clearNextStartedActivities()
        confirm()
    }

    /** What the share sends. */
    private fun sent() = screen.waitFor { shadowOf(screen.app).nextStartedActivity }

    private fun link(scheduleId: String) = Uri.parse("https://links.example/").buildUpon()
        .appendQueryParameter("link", "https://app.example/?scheduleId=$scheduleId").build()

    @Test
    fun sharingWritesTheScheduleUnderItsOwnerAndSendsTheLink() {
        val owner = FirebaseAuth.getInstance().signInLocalAccount().uid
        screen.open()
        share()
        val sent = sent()
        assertEquals(Intent.ACTION_SEND, sent.action)
        // One share is expected to touch three paths: the owner's shared entry, the owner's list
        // and the schedule body, whose name must match the template.
        assertNotNull(cloud("shared/owners/$owner/s1"))
        assertNotNull(cloud("owners/$owner/s1"))
        assertEquals(screen.template.name, cloud("schedule/schedules/s1/name"))
        // The sent text is an outer URL whose link parameter holds the deep link; the deep link
        // names the schedule and the user who invited.
        val deepLink = Uri.parse(Uri.parse(sent.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link"))
        assertEquals("s1", deepLink.getQueryParameter("scheduleId"))
        assertEquals(owner, deepLink.getQueryParameter("invitedBy"))
    }

    @Test
    fun openingTheLinkAsAnotherUserImportsAndSelectsTheSchedule() {
        // The share is made by a different account from the one signed in below, so the import
        // runs as another user.
        FirebaseAuth.getInstance().signInOtherDeviceAccount("other-device")
        screen.open()
        share()
        val link = Uri.parse(sent().getStringExtra(Intent.EXTRA_TEXT))
        screen.close()
        // This device's own user, whose schedule is another one.
        FirebaseAuth.getInstance().signInLocalAccount()
        val office = screen.factory.officeSchedule("Office")
        // With the stored schedule removed and only s2 left, the one schedule afterwards whose id
        // is not s2 must be the imported one.
        runBlocking {
            screen.schedules.removeSchedule(screen.stored())
            screen.schedules.addOrUpdateSchedule(office.copy(id = "s2"))
        }
        screen.launch(link)
        confirm()
        val imported = screen.waitFor { runBlocking { screen.schedules.getSchedules().first() }.singleOrNull { it.id != "s2" } }
        assertEquals(screen.template.name, imported.name)
        assertEquals(screen.template.pattern, imported.pattern)
        // The calendar now shows the imported schedule's shifts.
        val day = DateUtils2.todayJulian()
        // Compares two weeks from today with the template's shift for the team, by short name.
        screen.waitFor { for (d in day until day + 14) assertEquals(screen.template.getShift(screen.team, d)!!.shortName, screen.shown(d)) }
    }

    @Test
    fun aLinkToAMissingScheduleSaysItIsNotFound() {
        // A signed-in user opens a link whose schedule id has nothing stored behind it.
        FirebaseAuth.getInstance().signInLocalAccount()
        screen.launch(link("missing"))
        assertError(R.string.error_schedule_not_found)
    }

    @Test
    fun anAnonymousUsersShareEndsInAnErrorAndAnImportAsksForSignIn() {
        FirebaseAuth.getInstance().signOut()
        // No Firebase user plus the local anonymous flag puts the app in its anonymous mode before
        // the screen opens.
        runBlocking { LocalUserDataStore(screen.app).useAnonymous(true) }
        screen.open()
        share()
        assertError(R.string.error_general)
        // A failed share starts no activity and writes nothing under owners.
        assertNull(shadowOf(screen.app).nextStartedActivity)
        assertNull(cloud("owners"))
        // A link reaches a local user's main screen when the launcher's silent sign-in fails.
        screen.launch<MainActivity>(Intent(screen.app, MainActivity::class.java).setData(link("s1")))
        assertError(R.string.error_import_schedule_auth_required)
        shadowOf(screen.app).clearNextStartedActivities()
        // Confirming the auth-required error is expected to start the sign-in activity with the
        // EXT_LOGIN extra. With that same key in saved state, the start-mode interactor answers
        // Login.
        confirm()
        val signIn = sent()
        assertEquals(SingInActivity::class.java.name, signIn.component!!.className)
        assertTrue(signIn.hasExtra("EXT_LOGIN"))
    }
}
