/*
 * Sealed repeat mode for PaymentDay, which Jackson reads and writes polymorphically by writing a
 * short type name for each subtype listed below.
 */
package pro.lanrorio.shiftschedule.data

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

@JsonSubTypes(
    JsonSubTypes.Type(value = NoRepeat::class, name = "u"),
    JsonSubTypes.Type(value = Monthly::class, name = "t"),
    JsonSubTypes.Type(value = Daily::class, name = "l"),
    JsonSubTypes.Type(value = Weekly::class),
)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME)
sealed interface PaymentDayMode : Serializable
