package pro.lanrorio.shiftschedule.data

/**
 * Режим отображения списка смен
 */
enum class ShiftListDisplayMode {
    /**
     * Only two states, so a toggle can switch between them.
     */
    EXPANDED,
    COLLAPSED
}
