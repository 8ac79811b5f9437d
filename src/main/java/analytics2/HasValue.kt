/*
 * Contract for types exposing a string value.
 */
package analytics2

interface HasValue {
    val value: String
}
