package analytics2

/**
 * ActionModeProperty reports the constant's name, so renaming a constant changes the reported
 * value.
 */
enum class ActionModeSource {
    long_click, //From long click
    menu //From menu item
}
