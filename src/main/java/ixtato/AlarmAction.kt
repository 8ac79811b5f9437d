/*
 * Sealed root of the list actions passed to the controller's actioner.
 */
package ixtato

sealed class AlarmAction
