/*
 * Adds no members to TypeConstructorMarker; it serves only as a distinct marker type.
 */
package typesystem

interface DefinitelyNotNullMarker : TypeConstructorMarker
