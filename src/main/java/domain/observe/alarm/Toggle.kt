/*
 * Mutable on/off flag that callers can both read and set.
 */
package domain.observe.alarm

interface Toggle {
    var enabled: Boolean
}
