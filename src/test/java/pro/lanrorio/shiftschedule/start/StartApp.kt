/*
 * Follows the real start path from the launcher and saves the final screen. It registers two
 * outside content providers and optionally seeds the cloud database. It then loops: build an
 * activity, pump the main looper until it starts another one, and follow that intent while it
 * stays inside the package. The two collectText overloads flatten the final window into text,
 * covering plain views and Compose semantics alike. That text is written next to a PNG of the same
 * window.
 */
package pro.lanrorio.shiftschedule.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.android.providers.calendar.CalendarProvider
import com.example.shiftschedule.providers.MainProvider
import com.google.firebase.database.FirebaseDatabase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Builds App from the manifest, starts the launcher through its MAIN/LAUNCHER intent, follows the activities
 * that it hands on to up to the main screen, drives that one to RESUMED and writes what it shows under
 * target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun launch() {
        // The test application (robolectric.properties) is App with the manifest's providers made before its onCreate.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Other programs' providers that the app asks (stand-ins in stubs/): the device's calendars and the old version.
        Robolectric.buildContentProvider(CalendarProvider::class.java).create(CalendarContract.AUTHORITY)
        // Creating each provider with its authority registers it there, so the app's resolver
        // queries reach it.
        Robolectric.buildContentProvider(MainProvider::class.java).create(MainProvider.AUTHORITIES)
        // -Dstart.versionRequired=N: the minimal version the (local) cloud database asks of the app.
        System.getProperty("start.versionRequired")?.let {
            // Written before any activity runs, so the launcher finds it at its first check.
            // toLong throws if the property is not a whole number.
            FirebaseDatabase.getInstance().reference.child("versionRequired/android/version").setValue(it.toLong())
        }
        var intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails unless exactly one activity in the package answers MAIN/LAUNCHER.
        val launcher = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        intent.setClassName(app, launcher.name)
        var activity: Activity
        var hops = 0
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() takes the activity through create, start and resume before the looper is
            // pumped.
            activity = Robolectric.buildActivity(type, intent).setup().get()
            // Give background work and posted delays (the launcher's one-second debounce) time to run.
            var next: Intent? = null
            // Up to 100 rounds of a 20 ms real sleep, which lets background threads run, and 100
            // ms of main-looper time. That adds up to about 2 s of real time and 10 s of looper
            // time, well past a one-second debounce.
            for (step in 1..100) {
                Thread.sleep(20)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                // On the main screen nothing ends the wait early, so all 100 rounds run and it has
                // settled before it is judged.
                if (activity.javaClass.name == MAIN_SCREEN) continue
                // The first activity this one starts ends the wait; with none, next stays null.
                next = shadowOf(activity).nextStartedActivity ?: continue
                break
            }
            // The main screen is where the start ends, unless it hands over and finishes (the update
            // screen); what it opens over itself (onboarding on a first start) is not followed.
            if (activity.javaClass.name == MAIN_SCREEN) {
                if (!activity.isFinishing) break
                // Drains every start the main screen recorded and keeps the last one: the hand-off
                // it made while finishing, not what it opened over itself before.
                next = generateSequence { shadowOf(activity).nextStartedActivity }.lastOrNull()
            }
            // Stops when nothing was started or the target is outside the package. hops is only
            // increased when the package matches, so at most five hops are followed before the
            // sixth stops the loop.
            if (next?.component?.packageName != app.packageName || ++hops > 5) break
            intent = next
        }
        val out = File("target/start").apply { mkdirs() }
        // A dialog over the screen (the update prompt) is what the user sees.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        // Captures the showing dialog's own window when there is one, otherwise the activity's.
        val root = (dialog?.window ?: activity.window).decorView
        val lines = mutableListOf("activity: ${activity.javaClass.name} (${if (activity.isFinishing) "finishing" else "resumed"})")
        collectText(root, lines)
        File(out, "screen.txt").writeText(lines.joinToString("\n") + "\n")
        // createBitmap throws on a zero width or height, which a view that was never laid out
        // would have, hence the floor of 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(lines.joinToString("\n"))
    }

    /**
     * A hidden view skips its whole subtree. A TextView with visible text gives that text, and any
     * other view falls back to its content description.
     */
    private fun collectText(view: View, lines: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) lines += view.text.toString()
        else view.contentDescription?.let { lines += it.toString() }
        // A Compose host shows its content only through semantics, so the walk switches to that
        // tree. The unmerged root keeps each text node separate.
        if (view is ViewRootForTest) collectText(view.semanticsOwner.unmergedRootSemanticsNode, lines)
        if (view is ViewGroup) for (i in 0 until view.childCount) collectText(view.getChildAt(i), lines)
    }

    /** Compose content: the texts and descriptions in its semantics tree. */
    private fun collectText(node: SemanticsNode, lines: MutableList<String>) {
        // Text holds a list because one node can carry several annotated strings, and each becomes
        // its own line.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.let { lines += it }
        node.children.forEach { collectText(it, lines) }
    }

    companion object {
        const val MAIN_SCREEN = "pro.lanrorio.shiftschedule.screen.main.MainActivity"
    }
}
