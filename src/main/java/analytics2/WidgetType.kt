/*
 * Widget kinds; the enum name becomes the value of the uses_widget user property.
 */
package analytics2

enum class WidgetType {
    trivial,
    pro_calendar,
    week_compare,
    week
}
