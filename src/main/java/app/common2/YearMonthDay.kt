package app.common2

internal data class YearMonthDay(val year: Int, val month: Int, val day: Int) {
    // Удобный метод для форматирования в строку
    override fun toString(): String {
        // Prints the name Timestamp; month here is 1..12.
        return "Timestamp(year=$year, month=$month, day=$day)"
    }
}
