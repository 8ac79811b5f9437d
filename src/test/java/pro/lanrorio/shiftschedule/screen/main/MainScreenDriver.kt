/*
 * Builds the app's Room database, a schedule repository and a template schedule, then opens
 * activities under Robolectric and finds Compose semantics nodes in every window, to tap, type and
 * read them. Every lookup runs through waitFor, which pumps the main looper and lays out pending
 * Compose roots between tries until the lookup yields. Activities opened by open, launch and
 * follow are recorded, so that close, which runs as the rule's after step, destroys them newest
 * first. The same database and repository serve every open within one test.
 */
package pro.lanrorio.shiftschedule.screen.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.CalendarContract
import android.view.MotionEvent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.common2.DateUtils2
import app.data.schedule.IdGenerator
import app.json.PaymentDayConverter
import app.json.ShiftConverter
import app.json.TeamConverter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.providers.calendar.CalendarProvider
import com.example.shiftschedule.providers.MainProvider
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import kotlinx.coroutines.runBlocking
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.rules.ExternalResource
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.data.factory.ScheduleFactory_Factory
import pro.lanrorio.shiftschedule.data.factory.ShiftColorProvider
import pro.lanrorio.shiftschedule.data.factory.ShiftFactory_Factory
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.localstorage.DatabaseModule
import pro.lanrorio.shiftschedule.repository.schedules.impl.local.RoomScheduleRepository
import pro.lanrorio.shiftschedule.screen.splash.SingInActivity
import java.util.concurrent.TimeUnit

/**
 * The main screen over the app's database, which holds one schedule made from the app's own "week on,
 * week off" template; drives the Compose calendar through its semantics, as a user's taps would. A test
 * holds it as a rule, which closes the screens it opened as the test ends, whether it passed or not.
 * What the app does later is waited for, up to [TIMEOUT_MS] of the machine's time: a lookup waits until
 * what it looks for shows.
 */
class MainScreenDriver : ExternalResource() {
    val app: App = ApplicationProvider.getApplicationContext()
    val database = DatabaseModule().let {
        // The converters read stored shifts, teams and payment days with this mapper, which skips
        // JSON properties it has no field for instead of failing.
        val mapper = ObjectMapper().registerModule(KotlinModule.Builder().build())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        it.providesDatabase(it.providesBuilder(app), ShiftConverter(mapper), TeamConverter(mapper), PaymentDayConverter(mapper))
    }
    /**
     * The generator gives every new id as s1, which is the id stored() reads back.
     */
    val schedules = RoomScheduleRepository(database.schedulesDao, object : IdGenerator {
        override fun generateId() = "s1"
    })
    val factory = ScheduleFactory_Factory.newInstance("Team ", "Mine",
        ShiftFactory_Factory.newInstance("D", "E", "O", "T", "N", "S", "V", "24", object : ShiftColorProvider {
            override fun getColor(id: Int) = id
        }), app)
    /**
     * Built once per driver; open stores a copy of it with an empty id, so this value keeps its
     * own id.
     */
    val template: Schedule = factory.weekOnWeekOff()

    // Other programs' providers: the device's calendars and the app's old version.
    val calendars: CalendarProvider = Robolectric.buildContentProvider(CalendarProvider::class.java).create(CalendarContract.AUTHORITY).get()
    val oldVersion: MainProvider = Robolectric.buildContentProvider(MainProvider::class.java).create(MainProvider.AUTHORITIES).get()
    val team = template.teams.first().name
    /**
     * Julian day numbers; for a today that falls on the 17th, firstOfMonth below is today − 16.
     */
    val today = DateUtils2.todayJulian()
    /** The first day of this month, whose page the calendar opens on. */
    val firstOfMonth = today - DateUtils2.julianToLocalDate(today).dayOfMonth + 1
    lateinit var main: MainActivity
    /**
     * The main activity's controller from the last open; close destroys it after the followed
     * ones.
     */
    private var screen: ActivityController<MainActivity>? = null
    /**
     * Controllers started by launch and follow, in start order, so close can destroy them in
     * reverse.
     */
    private val followed = mutableListOf<ActivityController<out Activity>>()

    init {
        // The app's start writes the settings' defaults in the background; a test's own settings come after them.
        waitFor { app.getSharedPreferences("_has_set_default_values", 0).getBoolean("_has_set_default_values", false) }
    }

    /**
     * Opens the main screen; with a schedule (the template by default) it waits until the calendar shows
     * it, with none it opens as on a new user's first start.
     */
    fun open(schedule: Schedule? = template, waitForCalendar: Boolean = schedule != null): MainScreenDriver {
        // Stored before the activity starts, so the screen finds the schedule at its first read.
        schedule?.let { runBlocking { schedules.addOrUpdateSchedule(it.copy(id = "")) } }
        // setup takes the activity through create, start, post-create, resume and visible, so it
        // is on screen when this returns.
        screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        main = screen!!.get()
        // waitForCalendar defaults to true exactly when a schedule is given; a start with no
        // schedule shows no month page to wait for.
        if (waitForCalendar) monthPage()
        return this
    }

    /**
     * ExternalResource runs this after every test, whether it passed or failed.
     */
    override fun after() = close()

    /**
     * Destroys the screens and lets the looper run what that posts, so that no window is left asking
     * Compose for frames; Compose's frame dispatcher outlives a test and would wait on them.
     */
    fun close() {
        // Followed screens go first, newest first, since they were started over the main screen;
        // one that is already destroyed is skipped.
        followed.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        screen?.takeIf { !it.get().isDestroyed }?.pause()?.stop()?.destroy()
        // Five steps let the work that the destruction posts run.
        pump(5)
    }

    /**
     * The store's record of a bought gold plan, which only a test may hand to the billing stand-in; a
     * plan bought earlier is acknowledged already.
     */
    fun buyGoldPlan(orderId: String, acknowledged: Boolean) = BillingClient.setTestPurchases("inapp", listOf(Purchase(
        """{"orderId":"$orderId","packageName":"pro.lanrorio.shiftschedule","skus":["pro_gold"],"purchaseTime":1,""" +
            """"purchaseToken":"token-$orderId","acknowledged":$acknowledged}""", "")))

    /**
     * Gives background work (database, coroutines) time and lets the main looper run what it posts, a tenth
     * of a second of its clock a step. A window that Robolectric does not draw keeps Compose's pending
     * layout, which is done here as Compose's test rule does it.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun pump(steps: Int = 5) = repeat(steps) {
        // The sleep gives background threads real time, since they do not run on the looper's
        // clock.
        Thread.sleep(20)
        // Moves the paused main looper's clock on by 100 ms, running every task due by then,
        // delayed ones included.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // Pending layouts are done after the looper has run, so the semantics read next show the
        // latest state.
        roots().filter { it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }
    }

    /**
     * Pumps until [what] gives a value, neither null nor false, without throwing; gives that. The app's
     * background work runs at the machine's pace, so the wait is bounded by the machine's time,
     * [TIMEOUT_MS]; then it fails with what [what] last threw.
     */
    fun <T> waitFor(what: () -> T?): T = waitFor({ pump(1) }, what)

    /** [waitFor] over a window that asks for frames without end (a running progress bar). */
    fun <T> waitBounded(what: () -> T?): T = waitFor({ pumpBounded(1) }, what)

    /**
     * step is pump(1) or pumpBounded(1); it runs only after a failed try, so a value that is ready
     * at once returns without any pumping.
     */
    private fun <T> waitFor(step: () -> Unit, what: () -> T?): T {
        // The deadline is wall-clock time, not the looper's clock, which pump moves on 100 ms a
        // step.
        val end = System.currentTimeMillis() + TIMEOUT_MS
        while (true) {
            val failure = try {
                val value = what()
                // A lambda that ends in assertEquals gives Unit, which counts as a value, so it
                // passes once the assertion stops throwing; a Boolean check passes only on true.
                value?.takeIf { it != false }?.let { return it }
                // Built rather than thrown, so the deadline check treats it like a thrown failure;
                // its message shows the last value, such as false or null.
                AssertionError("waited ${TIMEOUT_MS / 1000} s in vain; last seen: $value")
            } catch (e: Throwable) {
                e
            }
            // The deadline is checked after each try, so a try is always made, and the caller gets
            // the last real failure, not a bare timeout.
            if (System.currentTimeMillis() > end) throw failure
            step()
        }
    }

    /**
     * Opens the screen of this type that an activity (the main screen by default) starts, as Android
     * would; what else it opened (the onboarding, on a first start) is passed over.
     */
    fun <T : Activity> follow(type: Class<T>, from: Activity = main): T =
        launch(waitFor { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name } })

    /** Starts the activity that an intent names, as Android would, and lets it settle. */
    fun <T : Activity> launch(intent: Intent): T {
        // The intent's component names the class; the cast is unchecked, so a wrong T fails only
        // where the result is used.
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        // Recorded so that close destroys it.
        followed += controller
        pump()
        return controller.get()
    }

    /** Hands the result that [from] finished with to [to], which started it with [intent]. */
    fun returnResult(from: Activity, to: Activity, intent: Intent) {
        // Robolectric matches intent to the request that to started it with, then delivers from's
        // result code and data to to's onActivityResult.
        shadowOf(to).receiveResult(intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        pump()
    }

    /** Taps the app bar's "more" button, then the menu entries with these titles. */
    fun menuEntry(vararg path: Int) {
        // Cleared first, so a test can follow the screen that this path starts without picking up
        // an older one.
        shadowOf(main).clearNextStartedActivities()
        // Index 2 is the third action after the drawer button (from templates, edit, more); the
        // popup asks for frames without end, hence the bounded tap.
        tapInPopup(appBarActions()[2])
        // Each title is resolved from its resource id and then looked up as a clickable node whose
        // only text is that string.
        path.forEach { tapInPopup(button(app.getString(it))) }
    }

    /** Starts the screen that an activity (the main screen by default) asks for, as Android would. */
    fun follow(from: Activity = main): Activity {
        // Takes the next started intent, whatever its type, unlike follow with a type, which skips
        // the others.
        val intent = waitFor { shadowOf(from).nextStartedActivity }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        followed += Robolectric.buildActivity(type, intent).setup()
        pump()
        return followed.last().get()
    }

    /** Starts the app from its launcher, with a link for it to open or none, up to the main screen it hands on to. */
    fun launch(link: Uri? = null): MainScreenDriver {
        // Cleared so that the started activity follow waits for below comes from this launch.
        shadowOf(app).clearNextStartedActivities()
        // ACTION_MAIN is a plain start from the launcher; ACTION_VIEW carries link for the app to
        // open.
        val launcher = Robolectric.buildActivity(SingInActivity::class.java,
            Intent(if (link == null) Intent.ACTION_MAIN else Intent.ACTION_VIEW, link, app, SingInActivity::class.java)).setup().get()
        // The launcher decides on background threads and may wait out a one-second debounce.
        main = follow(launcher) as MainActivity
        return this
    }

    /**
     * Opens the drawer and taps one of its entries; the entry's screen opens once the drawer has closed.
     * The drawer slides on draw passes, which Robolectric does not run, so it is closed here at once.
     */
    fun drawer(itemId: Int) {
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        drawer.openDrawer(GravityCompat.START, false)
        // Runs the entry's action as a tap would, with flags 0, while the drawer counts as open.
        main.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(itemId, 0)
        drawer.closeDrawer(GravityCompat.START, false)
        pump()
    }

    /**
     * Reads back the schedule under the generator's one id; the !! fails the test if none was
     * stored.
     */
    fun stored(): Schedule = runBlocking { schedules.getScheduleById("s1")!! }

    /** The Compose roots of every window (the activities', their dialogs' and their popup menus'), or of one screen's. */
    private fun roots(screen: Activity? = null): List<ViewRootForTest> {
        val roots = mutableListOf<ViewRootForTest>()
        // Depth-first; it keeps descending below a Compose root, so a root nested in another
        // root's view tree is found too.
        fun find(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        // WindowManagerGlobal is hidden from apps, so it and its mViews list of every window's
        // root view are reached by reflection; this covers the dialogs and popups that an
        // activity's decor view does not contain.
        val windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        (screen?.let { listOf(it.window.decorView) }
            ?: windows.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(windows) as List<View>).forEach { find(it) }
        return roots
    }

    /** The Compose nodes of every window, or of one screen's. */
    fun nodes(screen: Activity? = null): List<SemanticsNode> = roots(screen).flatMap { nodes(it) }

    private fun nodes(root: ViewRootForTest): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        // Pre-order: a parent comes before its children, so a first match from nodes() is the
        // outermost node that fits, in window order.
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.rootSemanticsNode)
        return out
    }

    /** The check boxes, in the order they show. */
    fun checkboxes() = nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

    /**
     * The first check box in node order, waited for until one shows.
     */
    fun checkbox() = waitFor { checkboxes().first() }

    /** The first node that shows this text. */
    fun node(text: String) = waitFor { nodes().first { text in texts(it) } }

    /**
     * A node's Text is a list, so one node may show several texts, as a calendar cell shows its
     * day and its shift letter.
     */
    fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun allTexts(screen: Activity? = null) = nodes(screen).flatMap { texts(it) }

    /**
     * This month's page of 42 cells. The pager composes three months, in no fixed order: this month's
     * page is the one whose 1sts lie its length apart, after the last day of the month before.
     */
    fun monthPage(): List<SemanticsNode> {
        val month = DateUtils2.julianToLocalDate(DateUtils2.todayJulian())
        return waitFor {
            // Cells are the nodes that take a long click; every 42 of them in node order make up
            // one page of six weeks.
            nodes().filter { it.config.getOrNull(SemanticsActions.OnLongClick) != null }.chunked(42).first { page ->
                val days = page.map { texts(it).first() }
                // Index of this month's 1st; any cells before it show the month before.
                val first = days.indexOf("1")
                // Example: a page opening 30, 31, 1 for a 30-day April gives first = 2, and the
                // next "1" lies 30 cells on; the cell before shows 31, March's length, so it
                // matches. The other pages' 1sts lie their own months' lengths apart, or follow
                // another day.
                days.drop(first + 1).indexOf("1") + 1 == month.lengthOfMonth() &&
                    (first == 0 || days[first - 1] == month.minusMonths(1).lengthOfMonth().toString())
            }
        }
    }

    /** The cell of a Julian day on this month's page. */
    fun cell(julianDay: Int): SemanticsNode {
        val page = monthPage()
        val month = DateUtils2.julianToLocalDate(DateUtils2.todayJulian())
        // For the 5th of this month, julianDay minus the first of the month is 4, so the cell is
        // four past the one that shows "1".
        return page[page.indexOfFirst { texts(it).first() == "1" } + julianDay - (DateUtils2.todayJulian() - month.dayOfMonth + 1)]
    }

    /** The shift letter a day's cell shows. */
    fun shown(julianDay: Int) = texts(cell(julianDay))[1]

    /** A tap on a view, at a user's pace: the app lets a button take one tap in a quarter of a second. */
    fun click(view: View) {
        // performClick runs the listener at once; the pump lets the work it posts run.
        view.performClick()
        pump()
    }

    fun tap(node: SemanticsNode) {
        // The semantics action is called directly, with no touch event, so only click handlers
        // react; touch reaches what listens for presses.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        pump()
    }

    /**
     * A tap on or in a window that asks for frames without end (a popup menu, a running progress bar):
     * the main looper runs a bounded number of tasks instead of running until idle.
     */
    fun tapInPopup(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        pumpBounded()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    fun pumpBounded(rounds: Int = 100) = repeat(rounds) {
        Thread.sleep(5)
        repeat(20) { if (!ShadowLooper.getShadowMainLooper().isIdle) ShadowLooper.runMainLooperOneTask() }
        roots().filter { it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }
    }

    /**
     * Draws the node's window, as a device does before a touch; a control that starts listening
     * for presses as it draws (a colour bar) needs it. Needs Robolectric's native graphics.
     */
    fun draw(node: SemanticsNode) {
        // The node's window is the root whose semantics holds its id; rootView is that window's
        // top view.
        val root = roots().first { root -> nodes(root).any { it.id == node.id } }.view.rootView
        // A bitmap the size of the window, so the whole tree draws in one pass.
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        pump(2)
    }

    /** A touch down and up at the node's centre, for what reacts to presses rather than clicks. */
    fun touch(node: SemanticsNode) {
        // The window is chosen by the node's id and its bounds together.
        val root = roots().first { root -> nodes(root).any { it.id == node.id && it.boundsInRoot == node.boundsInRoot } }
        // boundsInRoot is in the Compose root's coordinates, which are the coordinates that root
        // view's dispatchTouchEvent takes.
        val at = node.boundsInRoot.center
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up both carry time 0 and meta state 0, at the same point.
            root.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y, 0))
        }
        pump()
    }

    fun setText(node: SemanticsNode, text: String) {
        // Replaces the field's whole text in one action instead of typing it key by key.
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        pump()
    }

    /** The first text field shown. */
    fun textField() = waitFor { nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null } }

    /** On the shift screen: its name field is the app bar's title, which scrolling the details collapses to. */
    fun nameShift(name: String) {
        // The details list is the scrollable node with a child whose only text is "Color";
        // scrolling it 2000 pixels down collapses the app bar, so its title becomes the first text
        // field.
        waitFor { nodes().first { list -> list.config.getOrNull(SemanticsActions.ScrollBy) != null && list.children.any { texts(it) == listOf("Color") } } }
            .config[SemanticsActions.ScrollBy].action!!.invoke(0f, 2000f)
        pump()
        setText(textField(), name)
    }

    fun tagged(tag: String) = waitFor { nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag } }

    /** A node whose content description is this, such as a clock's "7 o'clock". */
    fun described(description: String) =
        waitFor { nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(description) } }

    /**
     * Robolectric lays out no dialog window here, so a list is laid out by hand, tall enough for all
     * its rows; gives the row that shows this text.
     */
    fun row(list: RecyclerView, text: String): View {
        // 800 by 4000 pixels, both exact, so the list lays out rows for its whole height.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 4000)
        // A row matches when it, or any view inside it, is a TextView that shows exactly this
        // text.
        fun shows(view: View): Boolean = (view as? TextView)?.text?.toString() == text ||
            view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it)) }
        // Only laid-out rows are children; a row past 4000 pixels is not found, and first throws.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { shows(it) }
    }

    fun longPress(node: SemanticsNode) {
        // Runs the long-click action directly, the same action monthPage uses to tell calendar
        // cells apart.
        node.config[SemanticsActions.OnLongClick].action!!.invoke()
        pump()
    }

    /** The clickable node that shows a text starting so, or null while none does. */
    fun clickableWith(start: String): SemanticsNode? {
        // The first node in pre-order that has a text with this start.
        var node = nodes().firstOrNull { node -> texts(node).any { it.startsWith(start) } }
        // Climbs to the nearest clickable ancestor, since a text often sits inside the node that
        // takes the click; gives null if there is none up to the root.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node
    }

    /** The switch that follows a text, such as a team's name, in their row. */
    fun switchBeside(label: String): SemanticsNode = waitFor {
        val text = nodes().first { texts(it) == listOf(label) }
        // dropWhile keeps the text node itself and the siblings after it, so the switch is the
        // first toggleable node at or after the label in the same row.
        text.parent!!.children.dropWhile { it.id != text.id }
            .first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
    }

    /** The app bar's icon buttons after the drawer's: from templates, edit, more. */
    fun appBarActions() = waitFor { nodes().first { bar -> bar.children.any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Menu") } } }
        .children.filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null }

    /** The calendar's bottom bar: choose schedule, choose team, go to date, today, alarms. */
    fun actionBar(item: Int) = waitFor {
        // The bar is found by its shape: exactly five children, all clickable, none with text;
        // item indexes them in the listed order, 0 for choose schedule to 4 for alarms.
        nodes().first { bar -> bar.children.size == 5 && bar.children.all { it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).isEmpty() } }
    }.children[item]

    /** The action button of the snackbar that shows this message. */
    fun snackbarAction(message: String) = waitFor { nodes().first { texts(it) == listOf(message) } }.parent!!.children
        .first { it.config.getOrNull(SemanticsActions.OnClick) != null }

    /** A clickable node whose texts are these, such as a template button "N", "Night". */
    fun button(vararg label: String) =
        waitFor { nodes().first { texts(it) == label.toList() && it.config.getOrNull(SemanticsActions.OnClick) != null } }

    /**
     * 60 000 ms, which waitFor's failure message shows as 60 s.
     */
    companion object {
        /** How long a wait may take, of the machine's time. */
        const val TIMEOUT_MS = 60_000L
    }
}

