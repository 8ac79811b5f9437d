/*
 * isFatal follows isFatalByDefault, which is false unless a subclass overrides it.
 */
package diagnostics

abstract class ConfigurableDiagnostic : Diagnostic() {
    override val isFatal: Boolean get() = isFatalByDefault()

    open fun isFatalByDefault(): Boolean = false
}
