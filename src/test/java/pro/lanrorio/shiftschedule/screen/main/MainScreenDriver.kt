package pro.lanrorio.shiftschedule.screen.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.common2.DateUtils2
import app.data.schedule.IdGenerator
import app.json.PaymentDayConverter
import app.json.ShiftConverter
import app.json.TeamConverter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import pro.lanrorio.shiftschedule.app.App
import pro.lanrorio.shiftschedule.data.factory.ScheduleFactory_Factory
import pro.lanrorio.shiftschedule.data.factory.ShiftColorProvider
import pro.lanrorio.shiftschedule.data.factory.ShiftFactory_Factory
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.localstorage.DatabaseModule
import pro.lanrorio.shiftschedule.repository.schedules.impl.local.RoomScheduleRepository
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
    val team = template.teams.first().name
    lateinit var main: MainActivity
    private var screen: ActivityController<MainActivity>? = null

    fun open(steps: Int = 50): MainScreenDriver {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        runBlocking { schedules.addOrUpdateSchedule(template.copy(id = "")) }
        screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        main = screen!!.get()
        pump(steps)
        return this
    }

    /**
     * Destroys the screen and lets the looper run what that posts, so that no window is left asking
     * Compose for frames; Compose's frame dispatcher outlives a test and would wait on them.
     */
    fun close() {
        screen?.pause()?.stop()?.destroy()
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

    /** Lets background work (database, coroutines) finish and the main looper run what it posts. */
    fun pump(steps: Int = 50) = repeat(steps) {
        Thread.sleep(20)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    fun stored(): Schedule = runBlocking { schedules.getScheduleById("s1")!! }

    /**
     * The Compose nodes of every window (the activity's, its dialogs' and its popup menus'), or of
     * one screen's window.
     */
    private fun nodes(screen: Activity? = null): List<SemanticsNode> {
        val roots = mutableListOf<ViewRootForTest>()
        fun find(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        val windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        (screen?.let { listOf(it.window.decorView) }
            ?: windows.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(windows) as List<View>).forEach { find(it) }
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach { walk(it) }
        }
        roots.forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun allTexts(screen: Activity? = null) = nodes(screen).flatMap { texts(it) }

    /**
     * The cell of a Julian day on this month's page. The pager composes three months, in no fixed
     * order: this month's page is the one whose 1sts lie its length apart, after the last day of the
     * month before.
     */
    fun cell(julianDay: Int): SemanticsNode {
        val month = DateUtils2.julianToLocalDate(DateUtils2.todayJulian())
        val pages = nodes().filter { it.config.getOrNull(SemanticsActions.OnLongClick) != null }.chunked(42)
        val page = pages.first { page ->
            val days = page.map { texts(it).first() }
            val first = days.indexOf("1")
            days.drop(first + 1).indexOf("1") + 1 == month.lengthOfMonth() &&
                (first == 0 || days[first - 1] == month.minusMonths(1).lengthOfMonth().toString())
        }
        return page[page.indexOfFirst { texts(it).first() == "1" } + julianDay - (DateUtils2.todayJulian() - month.dayOfMonth + 1)]
    }

    /** The shift letter a day's cell shows. */
    fun shown(julianDay: Int) = texts(cell(julianDay))[1]

    fun tap(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        pump()
    }

    /**
     * A tap on or in a popup menu: its window is never laid out here and asks for frames without end,
     * so the main looper runs a bounded number of tasks instead of running until idle.
     */
    fun tapInPopup(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(100) {
            Thread.sleep(5)
            repeat(20) { if (!ShadowLooper.getShadowMainLooper().isIdle) ShadowLooper.runMainLooperOneTask() }
        }
    }

    fun longPress(node: SemanticsNode) {
        node.config[SemanticsActions.OnLongClick].action!!.invoke()
        pump()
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
}
