package app.parameters

import kotlin.reflect.KCallable
import kotlin.reflect.KParameter

// Yields null when no parameter or more than one parameter has the kind.
fun KCallable<*>.findExtensionReceiver(): KParameter? = parameters.singleOrNull { it.kind == KParameter.Kind.EXTENSION_RECEIVER }

/**
 * Yields null when the callable has no instance parameter, as with top-level functions.
 */
fun KCallable<*>.findInstanceParameter(): KParameter? = parameters.singleOrNull { it.kind == KParameter.Kind.INSTANCE }

/**
 * Drops instance and receiver parameters and keeps declaration order.
 */
fun KCallable<*>.getValueParameters(): List<KParameter> = parameters.filter { it.kind == KParameter.Kind.VALUE }
