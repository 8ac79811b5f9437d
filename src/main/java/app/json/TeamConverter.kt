/*
 * Binds JsonListConverter to Team, so lists of it round-trip as JSON strings.
 */
package app.json

import com.fasterxml.jackson.databind.ObjectMapper
import pro.lanrorio.shiftschedule.data.schedule.Team

class TeamConverter(mapper: ObjectMapper) : JsonListConverter<Team>(mapper, Team::class.java)
