/*
 * Binds JsonListConverter to PaymentDay, so lists of it round-trip as JSON strings.
 */
package app.json

import com.fasterxml.jackson.databind.ObjectMapper
import pro.lanrorio.shiftschedule.data.PaymentDay

class PaymentDayConverter(mapper: ObjectMapper) : JsonListConverter<PaymentDay>(mapper, PaymentDay::class.java)
