package pro.lanrorio.shiftschedule.screen.main

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReviewPromptTest.PlayReviewService::class], instrumentedPackages = ["com.google.android.play.core.review"])
class ReviewPromptTest {

    /** The Play Store's review service, which this host lacks: the library's own fake, recording where it is shown. */
    @Implements(ReviewManagerFactory::class)
    class PlayReviewService {
        companion object {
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
        val screen = MainScreenDriver()
        // Android runs the Firebase init provider at launch: Remote Config serves the app's defaults, which offer the review.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        // The account was made 61 days ago: the sign-in stand-in keeps its creation time in these preferences.
        screen.app.getSharedPreferences("firebase-auth", Context.MODE_PRIVATE).edit()
            .putString("created", (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(61)).toString()).commit()
        FirebaseAuth.getInstance().signInLocalAccount()
        screen.open()
        assertEquals(listOf<Activity>(screen.main), PlayReviewService.shownOver)
        screen.close()
        // The prompt's time is kept: the next start asks no more.
        screen.open()
        assertEquals(1, PlayReviewService.shownOver.size)
        screen.close()
    }
}
