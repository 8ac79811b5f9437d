/*
 * A growable list of type arguments that also serves as a TypeArgumentListMarker.
 */
package typesystem

class TypeList(capacity: Int) : ArrayList<TypeArgumentMarker>(capacity), TypeArgumentListMarker
