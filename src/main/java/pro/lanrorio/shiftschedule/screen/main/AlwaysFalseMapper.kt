/*
 * A Boolean function that ignores its argument and always returns false.
 */
package pro.lanrorio.shiftschedule.screen.main

private object AlwaysFalseMapper : (Boolean) -> Boolean {
    override fun invoke(b: Boolean): Boolean = false
}
