/*
 * A JUnit entry point that first uses reflection to check that the application and launcher
 * classes load. If either fails, it stops with one message naming what Class.forName could not
 * load. Otherwise it runs StartApp through JUnitCore and rethrows StartApp's first failure as its
 * own.
 */
package pro.lanrorio.shiftschedule.start

import org.junit.Test
import org.junit.runner.JUnitCore

/**
 * The start command (README): runs the app under Robolectric the way Android would. It stops with a
 * clear message while the application class or the launcher is not in the build yet.
 */
class Start {

    @Test
    fun start() {
        // runCatching turns a load error into a failed result rather than an exception, so both
        // names are checked before the message is built.
        val missing = listOf(APPLICATION, LAUNCHER).filter { runCatching { Class.forName(it) }.isFailure }
        check(missing.isEmpty()) {
            "The app cannot start yet: ${missing.joinToString()} not in the build (README, \"Left out of the build\")"
        }
        // JUnitCore records failures instead of throwing them, so without this rethrow the test
        // would pass even when StartApp fails.
        JUnitCore.runClasses(StartApp::class.java).failures.firstOrNull()?.let { throw it.exception }
    }

    companion object {
        const val APPLICATION = "pro.lanrorio.shiftschedule.app.App"
        const val LAUNCHER = "pro.lanrorio.shiftschedule.screen.splash.SingInActivity"
    }
}
