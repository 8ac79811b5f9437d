package pro.lanrorio.shiftschedule.screen.main

import android.app.Activity
import android.content.Context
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
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.testing.WorkManagerTestInitHelper.ExecutorsMode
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
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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
 * week off" template; drives the Compose calendar through its semantics, as a user's taps would.
 */
class MainScreenDriver {
    val app: App = ApplicationProvider.getApplicationContext()
    val database = DatabaseModule().let {
        val mapper = ObjectMapper().registerModule(KotlinModule.Builder().build())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        it.providesDatabase(it.providesBuilder(app), ShiftConverter(mapper), TeamConverter(mapper), PaymentDayConverter(mapper))
    }
    val schedules = RoomScheduleRepository(database.schedulesDao, object : IdGenerator {
        override fun generateId() = "s1"
    })
    val factory = ScheduleFactory_Factory.newInstance("Team ", "Mine",
        ShiftFactory_Factory.newInstance("D", "E", "O", "T", "N", "S", "V", "24", object : ShiftColorProvider {
            override fun getColor(id: Int) = id
        }), app)
    val template: Schedule = factory.weekOnWeekOff()
    init {
        // WorkManager keeps its instance between tests; each test's app gets its own, on the app's configuration.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration, ExecutorsMode.PRESERVE_EXECUTORS)
    }

    // Other programs' providers: the device's calendars and the app's old version.
    val calendars: CalendarProvider = Robolectric.buildContentProvider(CalendarProvider::class.java).create(CalendarContract.AUTHORITY).get()
    val oldVersion: MainProvider = Robolectric.buildContentProvider(MainProvider::class.java).create(MainProvider.AUTHORITIES).get()
    val team = template.teams.first().name
    val today = DateUtils2.todayJulian()
    /** The first day of this month, whose page the calendar opens on. */
    val firstOfMonth = today - DateUtils2.julianToLocalDate(today).dayOfMonth + 1
    lateinit var main: MainActivity
    private var screen: ActivityController<MainActivity>? = null
    private val followed = mutableListOf<ActivityController<out Activity>>()

    init {
        // An earlier test's app keeps its coroutines (cloud listeners, syncers) running on the shared database
        // replacement; they end with that app.
        earlierApp?.appScopeLazy?.get()?.cancel()
        earlierApp = app
        // The database replacement keeps its tree between tests, and the sign-in stand-in its account: each
        // test starts with an empty cloud and nobody signed in.
        FirebaseDatabase.getInstance().reference.removeValue()
        FirebaseAuth.getInstance().signOut()
    }

    /** Opens the main screen; with no schedule given, as on a new user's first start. */
    fun open(schedule: Schedule? = template, steps: Int = 50): MainScreenDriver {
        attachProcessLifecycle()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        schedule?.let { runBlocking { schedules.addOrUpdateSchedule(it.copy(id = "")) } }
        screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        main = screen!!.get()
        pump(steps)
        return this
    }

    /**
     * The process lifecycle is made once a process and counts the activities of the application it
     * was first attached to; Robolectric makes an application for each test, so it starts counting
     * afresh on this one's (else it stays stopped, and what the app collects while started waits).
     */
    private fun attachProcessLifecycle() {
        val owner = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (field, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(field).apply { isAccessible = true }.set(owner, value)
        }
        ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)
    }

    /**
     * Destroys the screen and lets the looper run what that posts, so that no window is left asking
     * Compose for frames; Compose's frame dispatcher outlives a test and would wait on them.
     */
    fun close() {
        followed.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        screen?.takeIf { !it.get().isDestroyed }?.pause()?.stop()?.destroy()
        pump(5)
        BillingClient.setTestPurchases("inapp", emptyList())
    }

    /**
     * The store's record of a bought gold plan, which only a test may hand to the billing stand-in; a
     * plan bought earlier is acknowledged already.
     */
    fun buyGoldPlan(orderId: String, acknowledged: Boolean) = BillingClient.setTestPurchases("inapp", listOf(Purchase(
        """{"orderId":"$orderId","packageName":"pro.lanrorio.shiftschedule","skus":["pro_gold"],"purchaseTime":1,""" +
            """"purchaseToken":"token-$orderId","acknowledged":$acknowledged}""", "")))

    /**
     * Lets background work (database, coroutines) finish and the main looper run what it posts. A window
     * that Robolectric does not draw keeps Compose's pending layout, which is done here as Compose's test
     * rule does it.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun pump(steps: Int = 50) = repeat(steps) {
        Thread.sleep(20)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        roots().filter { it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }
    }

    /**
     * Opens the screen of this type that an activity (the main screen by default) has started, as
     * Android would; what else it opened (the onboarding, on a first start) is passed over.
     */
    fun <T : Activity> follow(type: Class<T>, from: Activity = main): T {
        pump(10)
        return launch(generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == type.name })
    }

    /** Starts the activity that an intent names, as Android would, and lets it settle. */
    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        followed += controller
        pump()
        return controller.get()
    }

    /** Hands the result that [from] finished with to [to], which started it with [intent]. */
    fun returnResult(from: Activity, to: Activity, intent: Intent) {
        shadowOf(to).receiveResult(intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        pump()
    }

    /** Pumps until the condition holds, for work that waits on other threads; at most ten rounds. */
    fun pumpUntil(condition: () -> Boolean) = repeat(10) { if (!condition()) pump() }

    /** Taps the app bar's "more" button, then the menu entries with these titles. */
    fun menuEntry(vararg path: Int) {
        shadowOf(main).clearNextStartedActivities()
        tapInPopup(appBarActions()[2])
        path.forEach { tapInPopup(button(app.getString(it))) }
    }

    /** Starts the screen that an activity (the main screen by default) has asked for, as Android would. */
    fun follow(from: Activity = main): Activity {
        pump(10)
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        followed += Robolectric.buildActivity(type, intent).setup()
        pump()
        return followed.last().get()
    }

    /** Starts the app from its launcher, with a link for it to open or none, up to the main screen it hands on to. */
    fun launch(link: Uri? = null): MainScreenDriver {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        shadowOf(app).clearNextStartedActivities()
        val launcher = Robolectric.buildActivity(SingInActivity::class.java,
            Intent(if (link == null) Intent.ACTION_MAIN else Intent.ACTION_VIEW, link, app, SingInActivity::class.java)).setup().get()
        // The launcher decides on background threads and may wait out a one-second debounce.
        pump(100)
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
        main.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(itemId, 0)
        drawer.closeDrawer(GravityCompat.START, false)
        pump()
    }

    fun stored(): Schedule = runBlocking { schedules.getScheduleById("s1")!! }

    /** The Compose roots of every window (the activities', their dialogs' and their popup menus'), or of one screen's. */
    private fun roots(screen: Activity? = null): List<ViewRootForTest> {
        val roots = mutableListOf<ViewRootForTest>()
        fun find(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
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
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.rootSemanticsNode)
        return out
    }

    /** The check boxes, in the order they show. */
    fun checkboxes() = nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

    fun checkbox() = checkboxes().first()

    /** The first node that shows this text. */
    fun node(text: String) = nodes().first { text in texts(it) }

    fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun allTexts(screen: Activity? = null) = nodes(screen).flatMap { texts(it) }

    /**
     * This month's page of 42 cells. The pager composes three months, in no fixed order: this month's
     * page is the one whose 1sts lie its length apart, after the last day of the month before.
     */
    fun monthPage(): List<SemanticsNode> {
        val month = DateUtils2.julianToLocalDate(DateUtils2.todayJulian())
        val pages = nodes().filter { it.config.getOrNull(SemanticsActions.OnLongClick) != null }.chunked(42)
        return pages.first { page ->
            val days = page.map { texts(it).first() }
            val first = days.indexOf("1")
            days.drop(first + 1).indexOf("1") + 1 == month.lengthOfMonth() &&
                (first == 0 || days[first - 1] == month.minusMonths(1).lengthOfMonth().toString())
        }
    }

    /** The cell of a Julian day on this month's page. */
    fun cell(julianDay: Int): SemanticsNode {
        val page = monthPage()
        val month = DateUtils2.julianToLocalDate(DateUtils2.todayJulian())
        return page[page.indexOfFirst { texts(it).first() == "1" } + julianDay - (DateUtils2.todayJulian() - month.dayOfMonth + 1)]
    }

    /** The shift letter a day's cell shows. */
    fun shown(julianDay: Int) = texts(cell(julianDay))[1]

    fun tap(node: SemanticsNode) {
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
    fun pumpBounded() = repeat(100) {
        Thread.sleep(5)
        repeat(20) { if (!ShadowLooper.getShadowMainLooper().isIdle) ShadowLooper.runMainLooperOneTask() }
        roots().filter { it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }
    }

    /**
     * Draws the node's window, as a device does before a touch; a control that starts listening
     * for presses as it draws (a colour bar) needs it. Needs Robolectric's native graphics.
     */
    fun draw(node: SemanticsNode) {
        val root = roots().first { root -> nodes(root).any { it.id == node.id } }.view.rootView
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        pump(2)
    }

    /** A touch down and up at the node's centre, for what reacts to presses rather than clicks. */
    fun touch(node: SemanticsNode) {
        val root = roots().first { root -> nodes(root).any { it.id == node.id && it.boundsInRoot == node.boundsInRoot } }
        val at = node.boundsInRoot.center
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            root.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y, 0))
        }
        pump()
    }

    fun setText(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        pump()
    }

    /** The first text field shown. */
    fun textField() = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }

    /** On the shift screen: its name field is the app bar's title, which scrolling the details collapses to. */
    fun nameShift(name: String) {
        nodes().first { list -> list.config.getOrNull(SemanticsActions.ScrollBy) != null && list.children.any { texts(it) == listOf("Color") } }
            .config[SemanticsActions.ScrollBy].action!!.invoke(0f, 2000f)
        pump()
        setText(textField(), name)
    }

    fun tagged(tag: String) = nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /** A node whose content description is this, such as a clock's "7 o'clock". */
    fun described(description: String) =
        nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(description) }

    /**
     * Robolectric lays out no dialog window here, so a list is laid out by hand, tall enough for all
     * its rows; gives the row that shows this text.
     */
    fun row(list: RecyclerView, text: String): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 4000)
        fun shows(view: View): Boolean = (view as? TextView)?.text?.toString() == text ||
            view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it)) }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { shows(it) }
    }

    fun longPress(node: SemanticsNode) {
        node.config[SemanticsActions.OnLongClick].action!!.invoke()
        pump()
    }

    /** The clickable node that shows a text starting so, or null while none does. */
    fun clickableWith(start: String): SemanticsNode? {
        var node = nodes().firstOrNull { node -> texts(node).any { it.startsWith(start) } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node
    }

    /** The switch that follows a text, such as a team's name, in their row. */
    fun switchBeside(label: String): SemanticsNode {
        val text = nodes().first { texts(it) == listOf(label) }
        return text.parent!!.children.dropWhile { it.id != text.id }
            .first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
    }

    /** The app bar's icon buttons after the drawer's: from templates, edit, more. */
    fun appBarActions() = nodes().first { bar -> bar.children.any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Menu") } }
        .children.filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null }

    /** The calendar's bottom bar: choose schedule, choose team, go to date, today, alarms. */
    fun actionBar(item: Int) = nodes().first { bar ->
        bar.children.size == 5 && bar.children.all { it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).isEmpty() }
    }.children[item]

    /** The action button of the snackbar that shows this message. */
    fun snackbarAction(message: String) = nodes().first { texts(it) == listOf(message) }.parent!!.children
        .first { it.config.getOrNull(SemanticsActions.OnClick) != null }

    /** A clickable node whose texts are these, such as a template button "N", "Night". */
    fun button(vararg label: String) =
        nodes().first { texts(it) == label.toList() && it.config.getOrNull(SemanticsActions.OnClick) != null }

    companion object {
        private var earlierApp: App? = null
    }
}

