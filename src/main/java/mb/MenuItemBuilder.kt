/*
 * Mutable holder for menu item settings; every field optional, enabled defaults true.
 */
package mb

class MenuItemBuilder(
    var action: UiEvent? = null,
    var icon: Any? = null,
    var titleRes: Int? = null,
    var title: String? = null,
    var nestedMenuItems: (() -> List<MenuItem2>)? = null,
    var enabled: Boolean = true,
)
