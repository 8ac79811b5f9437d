package pro.lanrorio.shiftschedule.data

import android.graphics.Color

// Data classes для универсальной таблицы
data class TableCell(
    val text: String,
    val backgroundColor: Int = Color.TRANSPARENT,
    val textColor: Int? = null,
    val textSize: Float? = null,
    val padding: Int? = null,
)
