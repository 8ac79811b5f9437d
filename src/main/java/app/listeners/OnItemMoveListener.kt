/*
 * Callbacks for a list row moved between positions, or swiped away.
 */
package app.listeners

interface OnItemMoveListener {
    fun onItemMoved(fromPos: Int, toPos: Int)
    fun onItemSwiped(pos: Int)
}
