package listeners

/**
 * Marks a page that the host activity may tell about a back press.
 */
interface BackPressListener
