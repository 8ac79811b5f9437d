/*
 * Declares a single callback, add, for an editor page to implement.
 */
package pro.lanrorio.shiftschedule.utils.interfaces

/**
 * An editor page that adds an item when the editor's add button is pressed.
 */
interface Addable {
    fun add()
}
