/*
 * Keeps the compared schedule teams as one JSON string preference, defaulting to an empty array,
 * and publishes it as a shared stream of parsed string pairs.
 */
package pro.lanrorio.shiftschedule.screen.main.compare

import android.content.Context
import com.chibatching.kotpref.KotprefModel
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.Observable
import pro.lanrorio.shiftschedule.util.ext.tag
import kotlin.Pair

class ComparePrefs(context: Context, val mapper: ObjectMapper): KotprefModel(context) {

    var scheduleTeams by stringPref(default = "[]")
    val scheduleTeamList by stringSetPref()

    var scheduleTeamsObservable: Observable<List<Pair<String, String>>> =
        asObservable(::scheduleTeams).map { asList(it) }.share().tag("scheduleTeamsObservable")

    /**
     * Jackson throws on malformed JSON, and a throw inside map ends the observable with an error.
     */
    fun asList(string: String): List<Pair<String, String>> {
        return mapper.readValue(string, StringList::class.java)
    }
}
