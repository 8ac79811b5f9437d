package app.ui.teams

/**
 * Holds an [Int] text id.
 */
class TextIdHolder(val textId: Int)
