package app.ui.teams

/**
 * Holds an [Int] text id.
 */
private class TextIdHolder(val textId: Int)
