/*
 * Checks that the minimal required version flow follows the value at
 * versionRequired/android/version. The value is removed first, so the first emission is 0. The
 * collector then takes three values while the test writes 42 through a chained child path and 43
 * through updateChildren on the parent, and expects 0, 42 and 43 in that order.
 */
package pro.lanrorio.shiftschedule.repository.versionrequired

import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pro.lanrorio.shiftschedule.app.PlainTestApp

// A plain application hosts the test, so App's initializers don't also read the database.
@RunWith(RobolectricTestRunner::class)
@Config(application = PlainTestApp::class)
class VersionRequiredRepositoryTest {

    @Test
    fun theMinimalVersionFollowsWritesToTheDatabase() = runBlocking {
        val root = FirebaseDatabase.getInstance().reference
        root.child("versionRequired/android/version").removeValue()
        val seen = mutableListOf<Long>()
        val job = launch {
            VersionRequiredRepositoryImpl(root).minimalRequiredVersion().take(3).toList(seen)
        }
        // Waiting for the first value keeps both writes from landing before the listener has
        // delivered its starting 0.
        while (seen.isEmpty()) yield()
        root.child("versionRequired").child("android").child("version").setValue(42L)
        root.child("versionRequired/android").updateChildren(mapOf<String, Any>("version" to 43L))
        job.join()
        assertEquals(listOf(0L, 42L, 43L), seen)
    }
}
