/*
 * Reduces three visibility flags to one, which is true when any of the web, database or
 * local-database flags is true.
 */
package pro.lanrorio.shiftschedule.screen.main

private object StorageBadgeCombiner {
    suspend fun combine(isShowsWeb: Boolean, isShowDatabase: Boolean, isShowLocalDatabase: Boolean): Boolean {
        return isShowLocalDatabase || isShowsWeb || isShowDatabase
    }
}
