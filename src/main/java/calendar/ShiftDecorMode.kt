/*
 * Seven decoration styles; renaming an entry changes the name the preferences store for it.
 */
package calendar

/**
 * How a shift colours its calendar cell. Stored by name in the preferences.
 */
enum class ShiftDecorMode {
    SHIFT_DECOR_NONE,
    SHIFT_DECOR_SOLID,
    SHIFT_DECOR_GRADIENT,
    SHIFT_DECOR_GRADIENT_2,
    SHIFT_DECOR_ROUND,
    SHIFT_DECOR_ROUND_GRADIENT,
    SHIFT_DECOR_WORK_ORG_STYLE
}
