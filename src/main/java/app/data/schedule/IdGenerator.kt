/*
 * Contract for creating new string IDs, implemented here with Firebase push keys.
 */
package app.data.schedule

interface IdGenerator {
    fun generateId(): String
}
