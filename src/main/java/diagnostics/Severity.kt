/*
 * Declaration order sets comparison order: WARNING below ERROR below HIDDEN.
 */
package diagnostics

enum class Severity {
    WARNING,
    ERROR,
    HIDDEN
}
