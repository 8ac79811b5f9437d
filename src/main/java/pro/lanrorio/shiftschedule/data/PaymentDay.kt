/*
 * Serializable payment day: start is required, name and end are optional, and each instance gets a
 * random Long id.
 */
package pro.lanrorio.shiftschedule.data

import java.io.Serializable
import java.util.UUID

data class PaymentDay(
    val name: String? = null,
    val start: Int,
    val end : Int? = null,
    val mode: PaymentDayMode = NoRepeat,
    val id: Long = UUID.randomUUID().mostSignificantBits,
) : Serializable
