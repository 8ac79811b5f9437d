/*
 * Roots every purchase screen item in one sealed type with an id, and parses style text.
 */
package pro.lanrorio.shiftschedule.data.purchase

import java.util.Locale

sealed class PurchaseScreenItem(val id: String)

/**
 * Matching ignores case: "sale" gives SALE, "free" or "" gives DEFAULT.
 */
fun String.asProductCardType(): ProductCardStyle =
    when (this.uppercase(Locale.ROOT)) {
        "WINTER_SALE" -> ProductCardStyle.WINTER_SALE
        "SALE" -> ProductCardStyle.SALE
        else -> ProductCardStyle.DEFAULT
    }
