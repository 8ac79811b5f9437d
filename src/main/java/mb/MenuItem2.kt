package mb

data class MenuItem2(
    val action: UiEvent?,
    // Either res id, Painter, ImageVector or ImageBitmap
    val icon: Any?,
    val title: String?,
    val nestedMenuItems: List<MenuItem2>?,
) {
    /**
     * Prints the name MenuItem, not the class name.
     */
    override fun toString(): String =
        "MenuItem(action=$action, icon=$icon, title=$title, nestedMenuItems=$nestedMenuItems)"
}
