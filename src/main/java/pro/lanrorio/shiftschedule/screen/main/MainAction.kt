package pro.lanrorio.shiftschedule.screen.main

/**
 * Actions MainViewModel collects; none is sent yet.
 */
sealed interface MainAction
