package app.settings

class TextSizeOptions {
    /**
     * Returns the available options.
     */
    fun getSizes(): List<Long> {
        // Ascending; callers get exactly these values.
        return listOf(1L, 2L, 5L, 10L, 15L, 20L, 30L)
    }
}
