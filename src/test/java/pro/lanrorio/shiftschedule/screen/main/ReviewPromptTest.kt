/*
 * Replaces Play's ReviewManagerFactory with one that gives the library's FakeReviewManager and
 * records each activity a review flow is launched over. The test then checks that an account
 * created 61 days earlier is asked on its first main-screen start and not again on the next.
 */
package pro.lanrorio.shiftschedule.screen.main

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/**
 * instrumentedPackages lets Robolectric shadow classes in the review library's package, so the
 * factory's create can be replaced.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReviewPromptTest.PlayReviewService::class], instrumentedPackages = ["com.google.android.play.core.review"])
class ReviewPromptTest {
    @get:Rule
    val screen = MainScreenDriver()

    /** The Play Store's review service, which this host lacks: the library's own fake, recording where it is shown. */
    @Implements(ReviewManagerFactory::class)
    class PlayReviewService {
        companion object {
            /**
             * Kept in the companion, so it spans both opens in the test and is shared by every
             * manager that create returns.
             */
            val shownOver = mutableListOf<Activity>()

            @JvmStatic
            @Implementation
            fun create(context: Context): ReviewManager = object : FakeReviewManager(context) {
                override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> {
                    shownOver += activity
                    return super.launchReviewFlow(activity, reviewInfo)
                }
            }
        }
    }

    @Test
    fun anAccountOlderThanSixtyDaysIsAskedForAReviewOnceInSixtyDays() {
        // The account was made 61 days ago: the sign-in stand-in keeps its creation time in these preferences.
        screen.app.getSharedPreferences("firebase-auth", Context.MODE_PRIVATE).edit()
            .putString("created", (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(61)).toString()).commit()
        FirebaseAuth.getInstance().signInLocalAccount()
        screen.open()
        // The list must be exactly [main]: one prompt, over the main activity.
        screen.waitFor { assertEquals(listOf<Activity>(screen.main), PlayReviewService.shownOver) }
        screen.close()
        // The prompt's time is kept: the next start, once it has weighed the account's age, asks no more.
        val weighed = { ShadowLog.getLogs().count { it.msg.startsWith("timeDiff") } }
        // Counts log lines that start with timeDiff; the second start has weighed the account's
        // age once the count rises above this.
        val before = weighed()
        screen.open()
        screen.waitFor { weighed() > before }
        // One more pump gives a prompt that comes after the weighing time to show before the count
        // is checked.
        screen.pump()
        // Still one: the second start asked for no review.
        assertEquals(1, PlayReviewService.shownOver.size)
    }
}
