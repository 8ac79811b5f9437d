package app.team.edit

/**
 * The edit screen lists these, comma-joined, in its forbidden-character error message.
 */
object TeamNameRules {
    // Characters that may not appear in a team name.
    val forbiddenChars = listOf('/', '.', '#', '$', '[', ']')
}
