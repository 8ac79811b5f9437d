/*
 * Checks how calendar changes reach the cloud database and come back. Both tests sign in and set a
 * night shift on today through the calendar. For an ordinary signed-in user, the change waits as
 * unique work named SYNC_SCHEDULES until the WorkManager test driver marks its delay met, and a
 * reinstall then restores it. For a user whose plan record says pro, the change is written at once
 * and no work is queued.
 */
package pro.lanrorio.shiftschedule.repository.schedules

import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.common2.DateUtils2
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import dbutil.awaitSnapshot
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver

@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {
    @get:Rule
    val screen = MainScreenDriver()
    private val cloud = FirebaseDatabase.getInstance().reference
    /**
     * Today as a Julian day number, the key under which the cloud path holds the shift.
     */
    private val day = DateUtils2.todayJulian()

    @Before
    fun setUp() {
        // WorkManager's test driver stands in for its schedulers, so the test says when an upload's delay is over.
        WorkManagerTestInitHelper.initializeTestWorkManager(screen.app, screen.app.workManagerConfiguration)
    }

    /**
     * Blocks until one snapshot of the path is read, and gives null when nothing is stored there.
     */
    private fun cloud(path: String) = runBlocking { cloud.child(path).awaitSnapshot().value }

    /**
     * get() blocks on the future for the entries of that unique work.
     */
    private fun uploads() = WorkManager.getInstance(screen.app).getWorkInfosForUniqueWork("SYNC_SCHEDULES").get()

    /** Sets a night shift on today through the calendar: a long-press and the template button. */
    private fun setNight() {
        screen.longPress(screen.cell(day))
        screen.tap(screen.button("N", "Night"))
    }

    @Test
    fun aSignedInChangeIsUploadedAndAWipedInstallGetsItBack() {
        val uid = FirebaseAuth.getInstance().signInLocalAccount().uid
        screen.open()
        setNight()
        // The upload waits for its delay.
        val upload = screen.waitFor { uploads().singleOrNull() }
        // While the delay lasts, nothing is stored under the user's owners entry.
        assertNull(cloud("owners/$uid/s1"))
        // Marking the delay met lets the driver run the queued upload; the !! fails if the test
        // WorkManager was not installed.
        WorkManagerTestInitHelper.getTestDriver(screen.app)!!.setInitialDelayMet(upload.id)
        screen.waitFor { assertEquals("N", cloud("schedule/shifts/s1/${screen.team}/$day/shortName")) }
        screen.close()
        // A reinstall: the device's schedules and its signed-in state are gone; the account is the same.
        runBlocking { screen.schedules.removeSchedule(screen.stored()) }
        FirebaseAuth.getInstance().signOut()
        screen.launch()
        screen.waitFor { assertEquals("N", screen.stored().getShift(screen.team, day)!!.shortName) }
        screen.waitFor { assertEquals("N", screen.shown(day)) }
    }

    @Test
    fun aProUsersChangeGoesToTheCloudAtOnce() {
        val uid = FirebaseAuth.getInstance().signInLocalAccount().uid
        // The billing server's record of the user's plan, which the app reads for a signed-in user.
        cloud.child("billing/plans/$uid/currentPlan").setValue("pro")
        // A Pro user's schedules are in the cloud: signing in on this device puts its schedule there.
        FirebaseAuth.getInstance().signOut()
        runBlocking { screen.schedules.addOrUpdateSchedule(screen.template.copy(id = "")) }
        screen.launch()
        setNight()
        screen.waitFor { assertEquals("N", cloud("schedule/shifts/s1/${screen.team}/$day/shortName")) }
        // The pro user's change queued no sync work.
        assertTrue(uploads().isEmpty())
    }
}
