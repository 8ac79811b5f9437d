/*
 * Binds JsonListConverter to Shift, so lists of it round-trip as JSON strings.
 */
package app.json

import com.fasterxml.jackson.databind.ObjectMapper
import pro.lanrorio.shiftschedule.data.schedule.Shift

class ShiftConverter(mapper: ObjectMapper) : JsonListConverter<Shift>(mapper, Shift::class.java)
