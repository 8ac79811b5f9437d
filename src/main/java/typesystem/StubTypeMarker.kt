/*
 * A TypeConstructorMarker subtype with no members; getTypeParameterOf maps it to a type parameter.
 */
package typesystem

interface StubTypeMarker : TypeConstructorMarker
