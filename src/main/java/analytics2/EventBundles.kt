/*
 * Builds analytics parameter bundles from key and value pairs, choosing the typed Bundle setter
 * for each value from its runtime class.
 */
package analytics2

import android.os.Bundle

fun toBundle(vararg args: Pair<String, Any>): Bundle {
    val bundle = Bundle()
    // Pairs are applied in order, so a repeated key keeps the value of its last pair.
    args.forEach { bundle.putPair(it) }
    return bundle
}

fun Bundle.putPair(pair: Pair<String, Any>) {
    pair.apply {
        // Matching is on the exact runtime class, so types such as Double or Short miss every
        // branch here and reach the else branch, which accepts only HasValue implementations and
        // enums and throws for anything else.
        when (second::class) {
            Long::class -> putLong(first, second as Long)
            String::class -> putString(first, second as String)
            Int::class -> putInt(first, second as Int)
            // Booleans are stored as the strings "true" or "false", not as bundle booleans.
            Boolean::class -> putString(first, (second as Boolean).toString())
            Float::class -> putFloat(first, second as Float)
            else -> {
                when {
                    second is HasValue -> putString(first, (second as HasValue).value)
                    second is Enum<*> -> putString(first, (second as Enum<*>).name)
                    else -> throw IllegalArgumentException("${second.toString()} can be put into Bundle")
                }
            }
        }
    }
}
