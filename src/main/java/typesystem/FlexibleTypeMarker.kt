/*
 * A KotlinTypeMarker subtype with no members; TypeSystemContext queries flexible types through it.
 */
package typesystem

interface FlexibleTypeMarker : KotlinTypeMarker
