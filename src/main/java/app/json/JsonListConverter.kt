/*
 * Turns lists into JSON strings and back with Jackson. A List type built from clazz makes the
 * elements deserialize as that class rather than as generic maps.
 */
package app.json

import com.fasterxml.jackson.databind.ObjectMapper

open class JsonListConverter<T>(
  val mapper: ObjectMapper,
  private val clazz: Class<T>
) {

  open fun fromString(string: String): List<T> {
    return mapper.readValue(string, mapper.typeFactory.constructCollectionType(List::class.java, clazz))
  }

  open fun toString(value: List<T>): String {
    return mapper.writeValueAsString(value)
  }
}
