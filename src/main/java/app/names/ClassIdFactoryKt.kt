/*
 * Builds ClassId values by pairing a package taken from StandardNames with a SimpleName made from
 * a short name, one factory per package family, plus a generic map-inverting helper. Most
 * factories take a raw String. createUnsignedClassId and withSuffixOf instead derive the short
 * name from an existing ClassId or SimpleName. None of the functions keeps state, so they can be
 * called in any order.
 */
package app.names

/**
 * The string goes to SimpleName.identifier unchanged; the sibling factories differ only in which
 * StandardNames package they use.
 */
internal fun createAnyClassId(className: String): ClassId {
  return ClassId(StandardNames.anyPackage(), SimpleName.identifier(className))
}

internal fun createNumberClassId(className: String): ClassId {
  return ClassId(StandardNames.numberPackage(), SimpleName.identifier(className))
}

internal fun createArrayClassId(className: String): ClassId {
  return ClassId(StandardNames.arrayPackage(), SimpleName.identifier(className))
}

internal fun createPrimitiveClassId(className: String): ClassId {
  return ClassId(StandardNames.primitivePackage(), SimpleName.identifier(className))
}

internal fun createFunctionClassId(className: String): ClassId {
  return ClassId(StandardNames.functionPackage(), SimpleName.identifier(className))
}

/**
 * Swaps keys and values. associateTo puts pairs in iteration order, so when two keys share a value
 * the later entry overwrites the earlier one, and the result can be smaller than the input.
 */
internal fun <K, V> invertMapEntries(map: Map<K, V>): Map<V, K> {
  val invertedMap = mutableMapOf<V, K>()
  map.entries.associateTo(invertedMap) { it.value to it.key }
  return invertedMap
}

// Builds a class id in the package of unsignedNames() whose short name is the given name followed by that class's short name.
internal fun withSuffixOf(simpleName: SimpleName): ClassId {
  return ClassId(
    StandardNames.unsignedNames().packageFqName,
    SimpleName.identifier(simpleName.asString() + StandardNames.unsignedNames().shortClassName.asString())
  )
}

internal fun createStringClassId(className: String): ClassId {
  return ClassId(StandardNames.stringPackage(), SimpleName.identifier(className))
}

internal fun createShortClassId(className: String): ClassId {
  return ClassId(StandardNames.shortPackage(), SimpleName.identifier(className))
}

/**
 * Only the short name of the given id is kept and its package is dropped; the result is prefixed
 * with U and placed in numberPackage(), so a short name Int becomes UInt.
 */
internal fun createUnsignedClassId(unsignedType: ClassId): ClassId {
  return ClassId(
    StandardNames.numberPackage(),
    SimpleName.identifier("U${unsignedType.shortClassName.asString()}")
  )
}
