/*
 * A TypeConstructorMarker subtype with no members; asTypeMarker returns it and getTypeArgument
 * accepts it.
 */
package typesystem

interface SpecialTypeMarker : TypeConstructorMarker
